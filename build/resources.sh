#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources into
# the aapt run; the test AARs' classes into target/test-classes) and packages the app's resources
# with Debian's aapt into target/app.ap_, writing R for the app and for the libraries whose
# classes use their own R.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"

packages=()
res_dirs=()
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*'
        done
        if [ -d "$dir/res" ]; then
            # aapt 1 fixes: ids declared as <id>, redeclared android: attrs with a format, @id refs.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
                -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g' {} +
            find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
    fi
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "androidx.cardview" ]; then
        packages+=("$pkg")
    fi
done

# Robolectric's androidx.test AARs: classes only, for the tests.
for aar in "$out"/test-aars/*.aar; do
    [ -f "$aar" ] || continue
    unzip -q -o -p "$aar" classes.jar > "$out/test-aar.jar"
    unzip -q -o "$out/test-aar.jar" -d "$out/test-classes" -x 'META-INF/*'
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$extra" \
    -J "$out/generated-sources/r" -F "$out/app.ap_"
