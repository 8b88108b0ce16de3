/*
 * A fragment that lists the user's coupons in four tabs and lets the user claim a coupon from a
 * row. A tab click sets index and calls initData, which builds a signed URL from the stored user
 * id, the current timestamp and a filter for that tab, then sends it as request type 1. OnResponse
 * parses type 1 replies into baseModel and loads them into the adapter. A claim button in a row
 * sends request type 2, and a successful claim creates a popup window and reloads the current tab.
 * The item click listener and the claim handler both read rows by position from the last parsed
 * baseModel.
 */
package com.welrinia.alive;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.adapter.CouponsListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.LingQuPopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.CouponsListData;
import com.welrinia.alive.vo.CouponsListResponseModel;

import java.util.ArrayList;
import java.util.List;

public class CouponsListActivity extends Fragment implements View.OnClickListener,
        HttpListener {
    ////////大的操作对象/////////
    private View mView;
    ////////方便操作对象/////////
    private Context mContext;
    /**
     * Row position of the coupon whose claim button was tapped, read from that button's tag.
     */
    private int clickedPosition;

    /**界面属性**/
    private List<TextView> listTv = new ArrayList<TextView>();
    /**
     * Selected tab, 0 to 3. initData turns it into the query filter, so it must be set before
     * initData runs.
     */
    private int index = 0;
    private int page_no = 1;

    private ListView lv_unpay;
    /**
     * Adapter built in initView over the list field; OnResponse gives it a new list and refreshes
     * it.
     */
    CouponsListAdapter myadapter;


    private TextView kfc_kelingqu, kfc_yesuse, kfc_nosuse, kfc_overdue;
    private TextView kfc_tvnodata1, kfc_tvnodata2;

    private ImageView kfc_imnodata1;

    private TextView no_tv;


    private LinearLayout mfc_content, mfc_notlogin;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // The request object is created again on every onCreateView call, even when the cached
        // view is returned, and it delivers replies to this fragment's OnResponse.
        c2BHttpRequest = new C2BHttpRequest(getActivity(), this);

        // The inflated view is kept in mView, so a later call returns the same view without
        // inflating it or sending the request again.
        if (this.mView == null) {
            this.mView = inflater.inflate(R.layout.coupons_list_layout, container,
                    false);
            mContext = getActivity();
            // The request is sent first; the views and adapter that OnResponse writes to are set
            // up by initView right after, in this same call.
            initData();
            initView();
            return mView;
        }
        return mView;
    }



    /**
     * Last parsed coupon list reply. Positions in the list view and the tags on claim buttons both
     * index into its data.
     */
    private CouponsListResponseModel baseModel;

    /**数据的初始化**/
    protected void initData() {


        String userId = PrefrenceUtils.getStringUser(
                "userId", mContext);

        String timestamp = System.currentTimeMillis() + "";

        // The key is signed with this exact timestamp string, and the same string goes into the
        // URL as TIMESTAMP, so both must come from one value.
        String key = c2BHttpRequest.getKey(userId, timestamp);

        // If index is outside 0 to 3, the filter stays empty and the URL ends with a bare
        // ampersand.
        String filter="";



        // query filter for the selected tab
        switch (index) {
            // For example, tab 0 appends ISAVAIL=T&STATEA=A to the query.
            case 0:
                filter="ISAVAIL=T&STATEA=A";
                break;
            case 1:
                filter="ISAVAIL=T&STATEA=L";
                break;
            case 2:
                filter="STATEA=U";
                break;
            case 3:
                filter="ISAVAIL=F";
                break;
            default:
        }

        String uri="http://api.example:8080/cloud-talk/appOto/getMyYhq.do?USERID="
                + userId + "&FKEY=" + key + "&TIMESTAMP=" + timestamp + "&"+filter;

        // Request type 1 sends the reply to the list branch of OnResponse.
        c2BHttpRequest.getHttpResponse(uri, 1);

    }



    /** 标题控件初始化 加载 **/
    protected void initView() {

        no_tv = (TextView) mView.findViewById(R.id.no_tv);

        mView.findViewById(R.id.regis_back).setOnClickListener(this);


        kfc_imnodata1 = (ImageView) mView.findViewById(R.id.kfc_imnodata1);
        kfc_tvnodata2 = (TextView) mView.findViewById(R.id.kfc_tvnodata2);
        kfc_tvnodata1 = (TextView) mView.findViewById(R.id.kfc_tvnodata1);
        kfc_kelingqu = (TextView) mView.findViewById(R.id.kfc_kelingqu);
        kfc_yesuse = (TextView) mView.findViewById(R.id.kfc_yesuse);
        kfc_nosuse = (TextView) mView.findViewById(R.id.kfc_nosuse);
        kfc_overdue = (TextView) mView.findViewById(R.id.kfc_overdue);
        lv_unpay = (ListView) mView.findViewById(R.id.lv_unpay);



        mfc_notlogin = (LinearLayout) mView.findViewById(R.id.mfc_notlogin);
        mfc_content = (LinearLayout) mView.findViewById(R.id.mfc_content);

        {

            // The order in listTv matches the index values 0 to 3 that onClick sets.
            listTv.add(kfc_kelingqu);
            listTv.add(kfc_yesuse);
            listTv.add(kfc_nosuse);
            listTv.add(kfc_overdue);
        }


        // The first tab starts selected, which matches the initial index of 0.
        kfc_kelingqu.setSelected(true);
        kfc_yesuse.setSelected(false);
        kfc_nosuse.setSelected(false);
        kfc_overdue.setSelected(false);
        kfc_kelingqu.setOnClickListener(this);
        kfc_yesuse.setOnClickListener(this);
        kfc_nosuse.setOnClickListener(this);
        kfc_overdue.setOnClickListener(this);


        lv_unpay.setOnItemClickListener(new ItemClickListener());



        // The adapter gets this fragment as its click listener, so claim buttons in the rows
        // arrive in onClick under cfc_item_tvGet.
        myadapter=new CouponsListAdapter(list,mContext,this);


        lv_unpay.setAdapter(myadapter);



    }







    private final class ItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent();
            intent.setClass(mContext, CouponsDetailsActivity.class);

            // The position indexes baseModel's data, from the last type 1 reply. That coupon goes
            // to CouponsDetailsActivity under the "data" extra.
            intent.putExtra("data", baseModel.getData().get(position));

            startActivity(intent);
        }
    }




    /**
     * Items shown by the adapter. On a successful list reply, OnResponse points this field at the
     * reply's data.
     */
    private List<CouponsListData> list = new ArrayList<CouponsListData>();

    @Override
    public void onClick(View v) {


        // Each tab case sets index, marks only its own text view as selected, and reloads through
        // initData.
        switch (v.getId()) {
            case R.id.kfc_kelingqu:

                index = 0;
                kfc_kelingqu.setSelected(true);
                kfc_yesuse.setSelected(false);
                kfc_nosuse.setSelected(false);
                kfc_overdue.setSelected(false);
                initData();

                break;
            case R.id.kfc_yesuse:
                index = 1;
                kfc_kelingqu.setSelected(false);
                kfc_yesuse.setSelected(true);
                kfc_nosuse.setSelected(false);
                kfc_overdue.setSelected(false);
                initData();
                break;

            case R.id.kfc_nosuse:
                index = 2;
                kfc_kelingqu.setSelected(false);
                kfc_yesuse.setSelected(false);
                kfc_nosuse.setSelected(true);
                kfc_overdue.setSelected(false);
                initData();
                break;
            case R.id.kfc_overdue:
                index = 3;
                kfc_kelingqu.setSelected(false);
                kfc_yesuse.setSelected(false);
                kfc_nosuse.setSelected(false);
                kfc_overdue.setSelected(true);
                initData();
                break;
            case R.id.cfc_item_tvGet:
                //领取
                clickedPosition  = (Integer) v.getTag();

                CouponsListData couponsListData = baseModel.getData().get(clickedPosition);


                String userId = PrefrenceUtils.getStringUser(
                        "userId", mContext);

                String timestamp = System.currentTimeMillis() + "";

                // The list query signs with the user id, but the claim key is signed with the
                // coupon's shop id; USERID still carries the user.
                String key = c2BHttpRequest.getKey(couponsListData.getSHOPID() + "", timestamp);

                String uri="http://api.example:8080/cloud-talk/appOto/chenkYhq.do?USERID="
                        + userId + "&SHOPID="+couponsListData.getSHOPID()+"&STATE=L&YHQID="+couponsListData.getRID()+"&FKEY=" + key + "&TIMESTAMP=" + timestamp ;

                // Request type 2 sends the reply to the claim branch of OnResponse.
                c2BHttpRequest.getHttpResponse(uri, 2);

                break;
            default:
                break;
        }

    }





    /**
     * Gives the tab at position tag blue text and the other tabs black text, all on the with_1
     * color background. For example, tag 2 turns kfc_nosuse blue. setBackground needs API 16,
     * which is why the annotation is there.
     */
    @TargetApi(16)
    private void switchTab(int tag, Context context, List<TextView> listTv) {
        for (int i = 0; i < listTv.size(); i++) {
            if (tag == i) {

                TextView textView = listTv.get(i);
                textView.setBackground(context.getResources()
                        .getDrawable(R.color.with_1));
                textView.setTextColor(context.getResources().getColor(
                        R.color.blue));
            } else {
                TextView textView = listTv.get(i);
                textView.setBackgroundColor(context.getResources().getColor(
                        R.color.with_1));
                textView.setTextColor(context.getResources().getColor(
                        R.color.q_black));
            }
        }
    }
    /**
     * This handler is passed to LingQuPopuWindow, and its handleMessage takes no action for any
     * message code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    break;
            }
        }
    };



    C2BHttpRequest c2BHttpRequest = null;



    @Override
    public void OnResponse(String response, int requestType) {
        // A null reply is ignored, so the list and the views keep their previous state.
        if (response == null)
            return;
        switch (requestType) {
            case 1:
                baseModel = DataPaser.json2Bean(response,
                        CouponsListResponseModel.class);

                // The list is cleared first. On any code other than "101" it stays empty, and the
                // no-data text is shown in place of the list view.
                list.clear();



                // "101" counts as success for both request types.
                if ("101".equals(baseModel.getCode())) {
                    // list now refers to whatever getData returns, the same object the item click
                    // listener reads from baseModel.
                    list=baseModel.getData();
                    no_tv.setVisibility(View.GONE);
                    lv_unpay.setVisibility(View.VISIBLE);
                }else{
                    no_tv.setVisibility(View.VISIBLE);
                    lv_unpay.setVisibility(View.GONE);
                }
                // The adapter always gets the current list and is refreshed, so after a failed
                // reply it shows no rows.
                myadapter.setList(list);
                myadapter.notifyDataSetChanged();

                break;
            case 2:
                BaseModel claimResult = DataPaser.json2Bean(response,
                        BaseModel.class);

                if ("101".equals(claimResult.getCode())) {

                    // On a successful claim, a LingQuPopuWindow is built from the handler, the
                    // context and the kfc_window view. The current tab is then reloaded so the
                    // coupon states are fetched again.
                    LingQuPopuWindow lingQuPopuWindow = new LingQuPopuWindow(handler,mContext, mView.findViewById(R.id.kfc_window));

                    initData();
                }else{
                    // A failed claim shows the reply's message text as a toast.
                    ToastUtil.showMessage(mContext, claimResult.getMsg());
                }

            default:
                break;
        }

    }

}
