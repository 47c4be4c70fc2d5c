/*
 * Gson target for the all_orders reply: a status, a message and a list of Result rows. The row
 * fields keep the JSON's snake_case names so Gson fills them without annotations, while most
 * getters give camelCase names.
 */
package digi.coders.gharkidukan.model;

import java.util.ArrayList;

/**
 * The user's orders, newest first.
 */
public class GetOrderListResponse {
    private int status;
    private String message;
    private ArrayList<Result> result;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public static class Result {
        /**
         * order_id is the kind of value the order_details endpoint posts; order_no is a separate
         * field.
         */
        private String order_id;
        private String order_no;
        private String order_date;
        /**
         * The total stays text; any sum or comparison must parse it first.
         */
        private String grand_total;
        private String order_status;
        private String status;
        private String user_name;

        public String getOrderId() {
            return order_id;
        }

        public String getOrderNo() {
            return order_no;
        }

        public String getOrderDate() {
            return order_date;
        }

        public String getGrandTotal() {
            return grand_total;
        }

        public String getOrderStatus() {
            return order_status;
        }

        public String getStatus() {
            return status;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
