/*
 * Gson target for the all_address reply: a status, a message and a list of Result rows, each one
 * saved address. @SerializedName maps the snake_case JSON keys to camelCase fields, while id,
 * email, address1 and address2 match by their own names. The fields have getters only, so only
 * Gson fills them.
 */
package digi.coders.gharkidukan.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's saved addresses; status 0 with a message when there are none.
 */
public class AddressLitsResponse {
    private int status;
    private String message;
    private List<Result> result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Result> getResult() {
        return result;
    }

    /**
     * One saved address. All values, including ids, are kept as strings exactly as the server sent
     * them.
     */
    public static class Result {
        private String id;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("first_name")
        private String firstName;
        private String email;
        @SerializedName("mobile_no")
        private String mobileNo;
        private String address1;
        private String address2;
        /**
         * The tests post the typed pincode under area_id, for example 462001.
         */
        @SerializedName("area_id")
        private String areaId;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getEmail() {
            return email;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getAreaId() {
            return areaId;
        }
    }
}
