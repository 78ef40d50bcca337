package com.localmafiyacore.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanex.R;
import com.localmafiyacore.asyntask.AsyncPostDataResponse;
import com.localmafiyacore.listener.ListenerPostData;
import com.localmafiyacore.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screens that show what the server answers as rows of text: a toolbar with back, a title and
 * a cart control, the rows or a no-data text, and an action button. The cart control and the
 * button stay hidden, and the rows open nothing, unless a screen says otherwise.
 */
public abstract class BaseListActivity extends AppCompatActivity implements ListenerPostData {

    protected Context context;
    protected TextView txtTitle, txtNoData, tvCartCount;
    protected ImageView imgCart;
    protected Button btnAction;
    protected ListView lvList;
    protected ArrayList<String> rows = new ArrayList<>();
    protected ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        context = this;
        init();
        setToolbar();
    }

    private void init() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        btnAction = (Button) findViewById(R.id.btnAction);
        lvList = (ListView) findViewById(R.id.lvList);
        adapter = new ArrayAdapter<>(context, R.layout.row_search_data, R.id.txtValue, rows);
        lvList.setAdapter(adapter);
        imgCart.setVisibility(View.GONE);
        tvCartCount.setVisibility(View.GONE);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the pairs to url_base plus the given url resource, with a progress dialog.
     */
    protected void post(int requestCode, List<NameValuePair> pairs, int url) {
        if (AppUtils.isNetworkAvailable(context)) {
            new AsyncPostDataResponse(context, requestCode, pairs, getString(R.string.url_base) + getString(url));
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the rows; no rows shows the no-data text.
     */
    protected void showRows(List<String> list) {
        rows.clear();
        rows.addAll(list);
        adapter.notifyDataSetChanged();
        txtNoData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands a successful commandResult to onData; any other shows the server's message.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            if (commandResult.getInt("success") == 1) {
                onData(requestCode, commandResult);
            } else {
                Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected abstract void onData(int requestCode, JSONObject commandResult) throws JSONException;

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
