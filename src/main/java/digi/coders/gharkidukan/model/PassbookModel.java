/*
 * Gson row from wallet_passbook's result array. wallet_type and wallet_amount map to camelCase
 * fields through @SerializedName, while date and message match by name. The amount stays as text.
 */
package digi.coders.gharkidukan.model;

import com.google.gson.annotations.SerializedName;

/**
 * One wallet entry: "credit" or "debit", its amount, date and message.
 */
public class PassbookModel {
    @SerializedName("wallet_type")
    private String walletType;
    @SerializedName("wallet_amount")
    private String walletAmount;
    private String date;
    private String message;

    public String getWalletType() {
        return walletType;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
