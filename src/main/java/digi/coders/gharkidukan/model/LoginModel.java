/*
 * Gson target for the login reply. status and message match their keys directly, and the user's
 * fields are read from snake_case keys through @SerializedName. There are no setters, so only Gson
 * fills the object. Numeric-looking values such as coins and the membership id stay strings, and
 * callers must parse them.
 */
package digi.coders.gharkidukan.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a password login: status 0 with a message when refused, else the user's fields.
 */
public class LoginModel {
    private int status;
    private String message;
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    @SerializedName("mobile_no")
    private String mobileNo;
    /**
     * A string separate from the int status field above, which is the reply's outcome.
     */
    @SerializedName("status_user")
    private String statusUser;
    /**
     * The coin balance as text; it is not parsed here.
     */
    private String coins;
    @SerializedName("membership_id")
    private String membershipId;
    @SerializedName("membership_name")
    private String membershipName;
    /**
     * Raw date text; this class does not parse its format.
     */
    @SerializedName("membership_valid_date")
    private String membershipValidDate;
    @SerializedName("referral_code")
    private String referralCode;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getStatusUser() {
        return statusUser;
    }

    public String getCoins() {
        return coins;
    }

    public String getMembershipId() {
        return membershipId;
    }

    public String getMembershipName() {
        return membershipName;
    }

    public String getMembershipValidDate() {
        return membershipValidDate;
    }

    public String getReferralCode() {
        return referralCode;
    }
}
