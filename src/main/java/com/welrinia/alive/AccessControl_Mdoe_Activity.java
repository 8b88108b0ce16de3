/*
 * Shows and edits the user's do-not-disturb time windows on a remote server. Every network call
 * goes through c2BHttpRequest with a request code, and each reply comes back to OnResponse, which
 * picks a branch by that code: 1 loads the list, 2 adds, 3 toggles status and 4 deletes. After a
 * successful add, toggle or delete, the list is fetched again with getWuraoView. The data list
 * feeds the ListView adapter, and list positions index straight into it. Each request is signed by
 * getKey from an id plus the current millisecond timestamp, and that same timestamp is sent as
 * TIMESTAMP.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrinia.alive.adapter.AccessControl_Mdoe_Activity_Adapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.dialog.WarningDialog;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsDelMyNoDisturbTime;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 勿扰模式页面
 *
 */
public class AccessControl_Mdoe_Activity extends BaseActivity implements View.OnClickListener, HttpListener {

    private ListView listView1;
    private TextView access_sava;
    private Spinner spinner1, spinner2;

    /**
     * Set to this activity in onCreate and used as the context for dialogs and toasts.
     */
    private AccessControl_Mdoe_Activity mContext;
    private AccessControl_Mdoe_Activity_Adapter myadapter;
    private ImageButton access_switch1;
    /**
     * Built with this activity as both context and listener, so every reply reaches OnResponse
     * below.
     */
    private C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
    /**
     * Holds the raw JSON of the latest reply and is overwritten on each response.
     */
    private String onResponseResult = "";
    private Gson gson = new Gson();
    /**
     * There are 24 start hours, 0:00 to 23:00, and 24 end hours, 1:00 to 24:00. Every entry has
     * the form H:00, so removing the colon gives a number whose order matches the time order,
     * which the save check relies on.
     */
    private static final String[] startHours = new String[]{"0:00", "1:00", "2:00", "3:00", "4:00", "5:00", "6:00",
            "7:00", "8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
            "19:00", "20:00", "21:00", "22:00", "23:00"};
    private static final String[] endHours = new String[]{"1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00",
            "8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00",
            "20:00", "21:00", "22:00", "23:00", "24:00"};
    /**
     * Filled by the spinner listeners with the selected text and read when the save button is
     * clicked.
     */
    private String sp1String = "";
    private String sp2String = "";
    /**
     * Replaced by the server's list on each successful load, so the adapter is rebuilt whenever
     * this reference changes.
     */
    private List<RsDelMyNoDisturbTime.DelMyNoDisturbTime> data = new ArrayList<RsDelMyNoDisturbTime.DelMyNoDisturbTime>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
        setContentView(R.layout.accesscontrol_mode_activity);
        mContext = this;
        initView();
        // The list request is sent after initView because its reply fills listView1.
        getWuraoView();
    }

    /**
     * 初始化组件
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initView() {
        listView1 = (ListView) findViewById(R.id.listView1);
        access_sava = (TextView) findViewById(R.id.access_sava);// 保存修改
        access_switch1 = (ImageButton) findViewById(R.id.access_switch1);
        access_sava.setOnClickListener(this);
        access_switch1.setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);// 返回
        // 长按listview中的item,进行item的删除
        listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A long press asks for confirmation and sends the delete request only when the
                // dialog reports true.
                WarningDialog deleteDialog = new WarningDialog(mContext);
                deleteDialog.setStrTitle("");
                deleteDialog.setStrSure(getResources().getString(R.string.sure));
                deleteDialog.setStrCancle(getResources().getString(R.string.cancel));
                deleteDialog.show();//显示dialog
                deleteDialog.setOnCheckedChanged(new WarningDialog.onCheckedChanged() {
                    @Override
                    public void getChoiceData(boolean b) {
                        if(b){

                        // The final position is read when the user confirms, and it indexes
                        // whatever list data holds at that moment.
                        String strRid = data.get(position).getRID() + "";

                        String strKey = System.currentTimeMillis() + "";
                        String formKey = c2BHttpRequest.getKey(strRid, strKey);

                        String urlRid = "http://cloud.example:8080/cloud-talk/appcity/delMyNoDisturbTime.do?RID="
                                + strRid + "&FKEY=" + formKey + "&TIMESTAMP=" + strKey;

                        // Request code 4 sends the reply to the delete branch of OnResponse.
                        c2BHttpRequest.getHttpResponse(urlRid, 4);
                        }
                    }
                });
                // Returning true consumes the long press, so the item click that toggles status
                // does not fire as well.
                return true;
            }
        });
        // listview中的item的点击监听
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row flips its status and posts an edit with code 3, resending the
                // row's own start and end times unchanged.
                RsDelMyNoDisturbTime.DelMyNoDisturbTime obj = data.get(position);
                // "STARTTIME": "1:00",//开始时间 ENDTIME": "1:00",//结束时间
                // "RID": 1,//记录Id(编辑,删除用到)
                // "STATUS": "F"//状态(T-启用，F-禁用)
                String rid = obj.getRID() + "";
                String status = obj.getSTATUS();
                // Only "T" becomes "F"; any other value, including "F", becomes "T".
                status = status.equals("T") ? "F" : "T";
                RequestParams params = new RequestParams();
                String strKey = System.currentTimeMillis() + "";
                String formKey = c2BHttpRequest.getKey(rid, strKey);
                params.addBodyParameter("FKEY", formKey);
                params.addBodyParameter("TIMESTAMP", strKey);
                params.addBodyParameter("STARTTIME", obj.getSTARTTIME());
                params.addBodyParameter("ENDTIME", obj.getENDTIME());
                params.addBodyParameter("RID", rid);
                params.addBodyParameter("STATUS", status);
                c2BHttpRequest.postHttpResponse("http://cloud.example:8080/cloud-talk/appcity/editMyNoDisturbTime.do?", params, 3);
            }
        });

        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner1.setSelection(0, true);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected hour text is stored for saving, and the shown TextView is restyled
                // to dark grey (16,16,16) at size 16.
                sp1String = parent.getItemAtPosition(position).toString();
                TextView tv = (TextView) view;
                tv.setTextColor(Color.rgb(16, 16, 16));
                tv.setTextSize(16);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The start spinner lists startHours and the end spinner lists endHours, with the
        // platform's simple item and dropdown layouts.
        ArrayAdapter aa1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, startHours);
        aa1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(aa1);

        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner2.setSelection(0, false);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sp2String = parent.getItemAtPosition(position).toString();
                TextView tv = (TextView) view;
                tv.setTextColor(Color.rgb(16, 16, 16));
                tv.setTextSize(16);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter aa2 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, endHours);
        aa2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(aa2);
    }


    /**
     * @param title      dialog的标题
     * @param msg        dialog的显示文字
     * @param clickParam 设置监听中含有的值
     */
    @SuppressLint("NewApi")
    public void showDialog(String title, String msg, final int  clickParam) {
        // Builds a second delete confirmation from a plain AlertDialog. The clickParam argument is
        // the index into data. Only the positive button sends the delete with code 4, and the
        // negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);// 设置标题
        builder.setMessage(msg);// 设置提示信息
        // 设置"确定"按钮的点击监听事件
        builder.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String strRid = data.get(clickParam).getRID() + "";
                String strKey = System.currentTimeMillis() + "";
                String formKey = c2BHttpRequest.getKey(strRid, strKey);
                String urlRid = "http://cloud.example:8080/cloud-talk/appcity/delMyNoDisturbTime.do?RID="
                        + strRid + "&FKEY=" + formKey + "&TIMESTAMP=" + strKey;
                c2BHttpRequest.getHttpResponse(urlRid, 4);
            }
        });
        // 设置"取消"按钮的点击监听事件
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // 关闭dialog
            }
        });
        // 显示dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // 获取勿扰时间列表
    private void getWuraoView() {

        // The stored userId is used both as the USERID query value and as the input to the signing
        // key. Code 1 sends the reply to the list-loading branch.
        String strRid = PrefrenceUtils.getStringUser("userId", this);
        String strKey = System.currentTimeMillis() + "";
        String formKey = c2BHttpRequest.getKey( strRid, strKey);
        String url = "http://cloud.example:8080/cloud-talk/appcity/getMyNoDisturbTime.do?USERID="
                + strRid + "&FKEY=" + formKey + "&TIMESTAMP=" + strKey;
        c2BHttpRequest.getHttpResponse(url, 1);// 列表网络请求
    }

    /**
     * 监听事件
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.access_sava) {
            // For example, 8:00 becomes 800 and 24:00 becomes 2400. The start must be strictly
            // earlier than the end, so 9:00 to 9:00 is rejected with a toast and 23:00 to 24:00
            // passes, because 2300 is less than 2400.
            int time1 = Integer.parseInt(sp1String.replace(":", ""));
            int time2 = Integer.parseInt(sp2String.replace(":", ""));
            if (time1 >= time2) {
                ToastUtil.showMessage(mContext, getResources().getString(R.string.time_start_too_big));
                return;
            }
            // An end of 24:00 is sent as 23:59:59. Because this overwrites sp2String, the new
            // value stays until the end spinner reports another selection.
            if (time2 == 2400) {
                sp2String = "23:59:59";
            }
            RequestParams params = new RequestParams();
            String strKey = System.currentTimeMillis() + "";
            String formKey = c2BHttpRequest.getKey(PrefrenceUtils.getStringUser("userId", this) + "", strKey);
            params.addBodyParameter("FKEY", formKey);
            params.addBodyParameter("TIMESTAMP", strKey);
            params.addBodyParameter("STARTTIME", sp1String);
            params.addBodyParameter("ENDTIME", sp2String);
            params.addBodyParameter("USERID", PrefrenceUtils.getStringUser("userId", this));
            // A new window is created with status "F". The user can switch it by tapping the row,
            // which sends code 3.
            params.addBodyParameter("STATUS", "F");
            c2BHttpRequest.postHttpResponse("http://cloud.example:8080/cloud-talk/appcity/addMyNoDisturbTime.do", params, 2);
            // 重置选择器
            spinner1.setSelection(0);
            spinner2.setSelection(0);
        } else if (i == R.id.regis_back) {
            finish();  }
    }

    @Override
    public void OnResponse(String json, int requestCode) {
        // A null reply skips all handling, so the list and the UI stay as they were.
        onResponseResult = json;
        if (onResponseResult != null) {
            switch (requestCode) {
                // The code "101" is treated as success. A successful but empty list shows a
                // no-data toast and shows an empty list. Any other code clears the list. If
                // parsing returns null, nothing changes.
                case 1:/* 获取勿扰时间list接口 */
                    RsDelMyNoDisturbTime rsTimes = DataPaser.json2Bean(onResponseResult, RsDelMyNoDisturbTime.class);
                    if (rsTimes != null) {
                        if ("101".equals(rsTimes.getCode())) {
                            if (rsTimes.getData() == null || rsTimes.getData().size() == 0) {
                                ToastUtil.showMessage1(AccessControl_Mdoe_Activity.this, getResources().getString(R.string.no_data), 300);
                                data.clear();
                                listView1.setAdapter(new AccessControl_Mdoe_Activity_Adapter(data, this, this));
                                return;
                            }
                            // The activity now uses the server's list object, and the adapter is
                            // recreated around it so that positions match the rows shown.
                            data = rsTimes.getData();
                            myadapter = new AccessControl_Mdoe_Activity_Adapter(data, this, this);
                            listView1.setAdapter(myadapter);
                        } else {
                            data.clear();
                            myadapter = new AccessControl_Mdoe_Activity_Adapter(data, this, this);
                            listView1.setAdapter(myadapter);
                        }
                    }
                    break;

                // On success the list is reloaded. The server's message is shown as a toast
                // whether or not the add succeeded.
                case 2: {// 新增勿扰时间
                    BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
                    if (baseModel != null) {
                        if ("101".equals(baseModel.getCode())) {
                            getWuraoView();
                            ToastUtil.showMessage(mContext, baseModel.getMsg());
                        } else {
                            ToastUtil.showMessage(mContext, baseModel.getMsg());
                        }
                    }
                    break;
                }
                // No toast is shown here. On success the list is reloaded so the toggled status
                // appears.
                case 3: {// 修改勿扰时间状态
                    BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
                    if (baseModel != null) {
                        if ("101".equals(baseModel.getCode())) {
                            getWuraoView();
                        }
                    }
                    break;
                }
                // As with adding, success reloads the list and the server message is shown in
                // either case.
                case 4: {// 删除勿扰时间
                    BaseModel baseModel = DataPaser.json2Bean(onResponseResult, BaseModel.class);
                    if (baseModel != null) {
                        if ("101".equals(baseModel.getCode())) {
                            getWuraoView();
                            ToastUtil.showMessage(this, baseModel.getMsg());
                        } else {
                            ToastUtil.showMessage(this, baseModel.getMsg());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
