/*
 * Shows the shop's categories, each with its subcategories, in a vertical list loaded from the
 * server. onCreateView inflates the layout, sets up the RecyclerView and a progress dialog, and
 * then calls prepareView, which asks a GroceryHomeActivity host to show its home button and starts
 * a GET request to the category URL. The reply comes back through fetchDataListener, which parses
 * it into CatModel objects that each carry a list of SubCatModel, and installs a fresh
 * CategoryAdpater. The list and the dialog must exist before the request starts, because the
 * listener uses both.
 */
package digi.coders.gharkidukan.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import digi.coders.gharkidukan.R;
import digi.coders.gharkidukan.activity.AppConstants;
import digi.coders.gharkidukan.activity.GETAPIRequest;
import digi.coders.gharkidukan.activity.GroceryHomeActivity;
import digi.coders.gharkidukan.adapter.CategoryAdpater;
import digi.coders.gharkidukan.adapter.CustomGrid;
import digi.coders.gharkidukan.interfaces.FetchDataListener;
import digi.coders.gharkidukan.model.CatModel;
import digi.coders.gharkidukan.model.CategoryData;
import digi.coders.gharkidukan.model.SubCatModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CategoryFragmen#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryFragmen extends Fragment {
    /**
     * Created in onCreateView; receives a new adapter each time a successful reply is parsed.
     */
    RecyclerView recyclerView;

    ProgressDialog dialog;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private CustomGrid adapter;
    private View v;
    /**
     * Read once, when the fragment object is constructed.
     */
    private String getUrl = AppConstants.allCategorySubCat;
    private ArrayList<CategoryData> categoryData = new ArrayList<>();


    /**
     * Callbacks passed to GETAPIRequest.request in getAPICall.
     */
    FetchDataListener fetchDataListener = new FetchDataListener() {
        @Override
        public void onFetchComplete(JSONObject data) {
            // The screen may have been left before the reply came.
            if (!isAdded()) return;
            try {
                // Only a message equal to "Success.", ignoring case, counts as success; any other
                // message just closes the dialog and leaves the list as it was.
                if (data.getString("message").equalsIgnoreCase("Success.")) {
                    JSONArray ar = data.getJSONArray("result");
                    Log.e("arsize", "" + ar.length());
                    ArrayList<CatModel> mArrayList = new ArrayList<>();
                    // Each entry in "result" becomes one CatModel. getString and getJSONArray
                    // throw when a key is missing, which jumps to the catch block, so one bad
                    // entry drops the whole list. Example: a result with two categories, the first
                    // with three subcategories, gives two CatModels, the first holding three
                    // SubCatModels.
                    for (int i = 0; i < ar.length(); i++) {
                        final JSONObject catEntries = ar.getJSONObject(i);
                        JSONArray sub = catEntries.getJSONArray("subcategory");
                        ArrayList<SubCatModel> arrayList = new ArrayList<>();
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject subcat = sub.getJSONObject(j);
                            arrayList.add(new SubCatModel(subcat.getString("id"), subcat.getString("main_category_id"),
                                    subcat.getString("main_category_name"), subcat.getString("sub_category_name"),
                                    subcat.getString("category_image"), subcat.getString("created_at")));
                        }
                        mArrayList.add(new CatModel(catEntries.getString("id"), catEntries.getString("category_name"),
                                catEntries.getString("color_code"), catEntries.getString("category_image"), catEntries.getString("created_at"), arrayList));
                    }
                    // A new adapter replaces any earlier one rather than updating it.
                    CategoryAdpater cat = new CategoryAdpater(getActivity(), mArrayList);
                    recyclerView.setAdapter(cat);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // Reached on missing keys or wrong JSON types anywhere in the reply.
                e.printStackTrace();
                dialog.dismiss();
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFetchFailure(String msg) {
            if (!isAdded()) return;
            dialog.dismiss();
            Log.d("test", msg);
        }

        @Override
        public void onFetchStart() {
            dialog.dismiss();
            Log.d("test", "fetching start");
        }
    };

    public CategoryFragmen() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CategoryFragmen.
     */
    public static CategoryFragmen newInstance(String param1, String param2) {
        // The two strings are stored in the arguments Bundle, so they survive the fragment being
        // recreated.
        CategoryFragmen fragment = new CategoryFragmen();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.categoris_fragment, container, false);
        recyclerView = v.findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // item changes need no full relayout.
        recyclerView.setHasFixedSize(true);
        // The dialog must be built before prepareView, because the listener dismisses it.
        dialog = new ProgressDialog(getActivity());

        prepareView();
        return v;
    }

    private void prepareView() {
        // Only a GroceryHomeActivity host is asked to show the home button; other hosts skip this
        // step.
        if (getActivity() instanceof GroceryHomeActivity) {
            ((GroceryHomeActivity) getActivity()).displayHomeButton(this);
        }

        getAPICall();
    }


    private void getAPICall() {
        GETAPIRequest getapiRequest = new GETAPIRequest();
        try {
            // If request throws, the lines that show the dialog are skipped, so no spinner
            // appears.
            getapiRequest.request(getActivity(), fetchDataListener, getUrl);
            dialog.setMessage(getString(R.string.loading));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
