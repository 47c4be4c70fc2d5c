/*
 * Shows the order-complete screen. Its button closes the order and address screens behind it and
 * opens the grocery home screen, and the back key is blocked in favour of that button.
 */
package digi.coders.gharkidukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import digi.coders.gharkidukan.R;

public class ThankYouActivity extends AppCompatActivity {
    public static Activity ThankUActivity;
    Button GoToHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        ThankUActivity=this;

        GoToHome=findViewById(R.id.back_now);
        GoToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on both static activity fields having been set by their screens; a null
                // one throws before this screen closes.
                OrderPlaceActivity.activity.finish();
                AddressActivity.activity.finish();
                finish();
                startActivity(new Intent(getApplicationContext(), GroceryHomeActivity.class));
                // Recreates the home screen held in the static field so it rebuilds its content.
                GroceryHomeActivity.activity.recreate();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so a back press only shows the hint and the screen stays open.
        Toast.makeText(getApplicationContext(), "Press go to Home Button", Toast.LENGTH_LONG).show();
    }

}
