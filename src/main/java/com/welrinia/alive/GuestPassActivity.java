/*
 * Shows the signed-in user's guest passwords and lets them create a new one or change one's status
 * over HTTP. Each request carries a numeric type that OnResponse uses to route the reply. onResume
 * calls initData, which fetches the list (type 1). The duration picked in the add menu goes to
 * addQuestPass, which posts a new pass (type 2). delete opens a confirmation dialog, and its
 * callback getChoiceData sends a status update (type 3). A type 2 reply with code "101", or any
 * parsed type 3 reply, triggers a fresh fetch that rebuilds the ListView.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.welrinia.alive.adapter.GuestPassListAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.CommonHintDialog;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.RsGuestPass;
import com.kongzue.dialog.listener.OnMenuItemClickListener;
import com.kongzue.dialog.v2.BottomMenu;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler, HTTP listener and dialog callback, so all three entry points
 * share the c2BHttpRequest field and the guestPass result.
 */
@SuppressLint("NewApi")
public class GuestPassActivity extends MBaseActivity implements View.OnClickListener, HttpListener, CommonHintDialog.onCheckedChanged {
    private ListView                message_listView1;
    private GuestPassActivity       mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guest_pass_laout);
        mContext = this;
        initView();
        // initData in onResume uses this field, so it must be set here; Android runs onResume
        // after onCreate, so the order holds.
        c2BHttpRequest=new C2BHttpRequest(this, this);
    }

    public void delete(int rid){
        // The activity registers itself as the dialog's listener, so the dialog's callback lands
        // in getChoiceData, which sends the status change for an rid.
        CommonHintDialog dialog = new CommonHintDialog(this,R.style.dialog,4);
        dialog.setPosition(rid);
        dialog.setOnCheckedChanged(this);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen comes back
        // to the foreground.
        initData();

    }
    private void initData() {
        String userId = PrefrenceUtils.getStringUser("userId",mContext);
        String timestamp = System.currentTimeMillis()+"";
        // The key is computed from the user id and this timestamp, and the same timestamp string
        // is sent in the query, so both must come from this one call.
        String key = c2BHttpRequest.getKey(userId, timestamp);
        String url="http://api.example:8080/cloud-talk/appcity/getMyGuest.do?"+"USERID="+userId+"&FKEY="+key+"&TIMESTAMP="+timestamp;
        // Type 1 routes the reply to the list branch of OnResponse.
        c2BHttpRequest.getHttpResponse(url,1);

    }


    private void initView() {
        message_listView1 = (ListView) findViewById(R.id.message_listView1);
        findViewById(R.id.add_maintain).setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_maintain:

                // Only the chosen index, not the menu text, decides the duration below, so the
                // order of this string array must match the switch cases.
                List<String> list = new ArrayList<>();
                String [] strings = getResources().getStringArray(R.array.shijian);
                for(String s : strings){
                    list.add(s);
                }
                BottomMenu.show(this, list, new OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        String hours="24";
                        // Maps the menu position to hours: 0→24, 1→72, 2→120, 3→240, 4→360, 5→720.
                        // Any other index keeps the default "24". For example, picking the fourth
                        // entry (index 3) sends HOUR=240.
                        switch (index){
                            case 0:
                                hours=24+"";
                                break;
                            case 1:
                                hours=72+"";
                                break;
                            case 2:
                                hours=120+"";
                                break;
                            case 3:
                                hours=240+"";
                                break;
                            case 4:
                                hours=360+"";
                                break;
                            case 5:
                                hours=720+"";
                                break;
                        }
                        addQuestPass(hours);
                    }
                }, true).setTitle(getResources().getString(R.string.request_visitor_pwd));
                break;
            case R.id.regis_back:
                finish();
                break;
        }
    }

    private void addQuestPass(String hours) {
        RequestParams params = new RequestParams();
        String communityId = PrefrenceUtils.getStringUser("COMMUNITYID", this);
        String timestamp = System.currentTimeMillis()+"";
        // Unlike the list request, this key is computed from the community id. Its timestamp is
        // posted in the body beside it, and the unit, block and user ids come from the same stored
        // user preferences.
        String key = c2BHttpRequest.getKey(communityId + "", timestamp);
        params.addBodyParameter("FKEY",key);
        params.addBodyParameter("TIMESTAMP", timestamp);
        params.addBodyParameter("PHONE", "无");
        params.addBodyParameter("HOUR",hours);
        params.addBodyParameter("UNITID", PrefrenceUtils.getStringUser("UNITID", mContext));
        params.addBodyParameter("BLOCKID", PrefrenceUtils.getStringUser("BLOCKID", mContext));
        params.addBodyParameter("USERID",PrefrenceUtils.getStringUser("userId", mContext));
        params.addBodyParameter("COMMUNITYID",communityId);
        // Type 2 makes OnResponse show the result and, on code "101", reload the list.
        c2BHttpRequest.postHttpResponse("http://api.example:8080/cloud-talk/appcity/reduceGuestPassword.do", params,2);
    }
    RsGuestPass guestPass;
    private C2BHttpRequest c2BHttpRequest;
    @Override
    public void OnResponse(String result, int type) {
        // A null result is ignored for every type, so a failed request leaves the list as it was.
        if(result != null){

            BaseModel baseModel;
            switch (type){
                case 1:
                    guestPass = DataPaser.json2Bean(result, RsGuestPass.class);
                    // The adapter is replaced only when the reply parses and its code is "101";
                    // any other reply keeps the rows already shown.
                    if(guestPass != null&& ("101".equals(guestPass.getCode()))){
                        // The no-data toast does not return early: an empty adapter is still set,
                        // which clears any rows shown before.
                        if(guestPass.getData().size()==0){
                            ToastUtil.showMessage1(this,getResources().getString(R.string.no_data),300);
                        }
                        // The adapter gets a new, filtered list, while guestPass keeps every entry
                        // the server returned.
                        List<RsGuestPass.GuestPass> data=new ArrayList<>();

                        for(RsGuestPass.GuestPass g:guestPass.getData()){
                            if(g.getSTATUE().equals("O")){//只显示状态为 O 的密码
                                data.add(g);
                            }
                        }
                        GuestPassListAdapter adapter = new GuestPassListAdapter(this, getIntent(),data);
                        message_listView1.setAdapter(adapter);
                    }
                    break;
                case 2:
                    baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    if(baseModel != null){
                        // Only code "101" reloads the list; otherwise the server's message is
                        // shown and the list stays unchanged.
                        if("101".equals(baseModel.getCode())){
                            ToastUtil.showMessage(this,getResources().getString(R.string.visitor_pwd_ok));
                            initData();
                        }else{
                            ToastUtil.showMessage(this,baseModel.getMsg());
                        }
                    }
                    break;
                case 3://撤销访客密码
                    baseModel = DataPaser.json2Bean(result, BaseModel.class);
                    // Unlike type 2, the message is shown and the list is reloaded whatever code
                    // comes back.
                    if(baseModel != null){
                        ToastUtil.showMessage(this,baseModel.getMsg());
                        initData();
                    }
                    break;
            }
        }
    }
    @Override
    public void getChoiceData(int rid) {
        //修改授权状态
        String timestamp = System.currentTimeMillis()+"";
        // Here the key is computed from the record id rid and the current timestamp, and both go
        // into the query with it.
        String  key = c2BHttpRequest.getKey(rid + "", timestamp);
        String url="http://api.example:8080/cloud-talk/appcity/updateGuestStatus.do?"+"RID="+rid+"&FKEY="+key+"&TIMESTAMP="+timestamp;
        c2BHttpRequest.getHttpResponse(url,3);
    }
}
