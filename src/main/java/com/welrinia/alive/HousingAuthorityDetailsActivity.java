/*
 * Collects the remaining details for verifying a home: it shows the address built from the extras
 * jumproom sent, the stored mobile number, a real name typed by the user and an identity type
 * picked in a dialog. The submit button checks that all three are filled in, then posts them with
 * the address ids as an authentication form tagged with request code 1. When the server answers
 * with code "101", OnResponse shows its message, asks MyActivityManager to close the selection and
 * search screens, and finishes this one.
 */
package com.welrinia.alive;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.base.MyActivityManager;
import com.welrinia.alive.dialog.CommonChooselistDialog;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.vo.BaseModel;
import com.lidroid.xutils.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HousingAuthorityDetailsActivity extends MBaseActivity implements HttpListener,View.OnClickListener{

    private String citys;//市区号
    private String communitys;//住宅区号
    private String blocks;//楼栋号
    private String units;//房间
    private String UNITID;//房间id
    private String BLOCKID;//楼栋id
    private String COMMUNITYID;//住宅区id
    private String UNITNO;//房间号
    private String BLOCKNO;//楼栋号
    private String STRCELL;//胞号
    private TextView my_set_buyaddress_sheng;
    
    private TextView typeText;
    private TextView mobileText;
    private EditText realNameText;
    private EditText my_set_no;
    private Button postBtn;
    /**
     * Identity type code from the dialog's getChoice; it stays null until a choice is made, which
     * blocks submission.
     */
    private String type;//用户类型
    
    C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.housing_authority_details);

        Intent intent = getIntent();
        citys = intent.getStringExtra("citys");
        communitys = intent.getStringExtra("communitys");
        blocks = intent.getStringExtra("blocks");
        units = intent.getStringExtra("units");
        UNITID = intent.getStringExtra("UNITID");
        BLOCKID = intent.getStringExtra("BLOCKID");
        COMMUNITYID = intent.getStringExtra("COMMUNITYID");
        UNITNO = intent.getStringExtra("UNITNO");
        BLOCKNO = intent.getStringExtra("BLOCKNO");
        STRCELL = intent.getStringExtra("STRCELL");
        my_set_no=(EditText) findViewById(R.id.my_set_no);
        realNameText=(EditText) findViewById(R.id.my_set_buyaddress_jiequ);
        mobileText=(TextView) findViewById(R.id.my_set_buyaddress_name);
        typeText=(TextView) findViewById(R.id.my_set_buyaddress_phone);
        postBtn=(Button) findViewById(R.id.my_set_buyaddress_address_btn);
        postBtn.setOnClickListener(this);
        typeText.setOnClickListener(this);
        findViewById(R.id.regis_back).setOnClickListener(this);
        findViewById(R.id.my_set_buyaddress_sheng_linear).setOnClickListener(this);
        my_set_buyaddress_sheng=(TextView) findViewById(R.id.my_set_buyaddress_sheng);
        // equals is called on STRCELL, so the extra must be present; jumproom sends strcell, which
        // starts as "". A non-empty cell name is placed between block and unit in the address
        // line.
        if(!STRCELL.equals("")){
            my_set_buyaddress_sheng.setText(citys+" "+communitys+" "+blocks+" "+STRCELL+" "+units);
        }else{
            my_set_buyaddress_sheng.setText(citys+" "+communitys+" "+blocks+" "+units);
        }
        // Read from preferences and used as the MOBILE field when submitting.
        mobileText.setText(PrefrenceUtils.getStringUser("MOBILE", this));
        
        
        realNameText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                
            }
            
            // Checked after every edit, but only warns: the text is never changed, and the submit
            // handler does not repeat these checks.
            @Override
            public void afterTextChanged(Editable s) {
                // Matches a space, ASCII and full-width punctuation, tab, newline or carriage
                // return.
                String regEx="[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
                Pattern p = Pattern.compile(regEx);
                   Matcher m = p.matcher(s);
                   // Any single match is enough: "abc!" shows the special-character message and
                   // stops there.
                   if(m.find()){
                       ToastUtil.showMessage(getApplicationContext(), "用户名不能带有特殊字符");
                       return;
                   }else{
                       // Checked only when no special character is found; "abcdef" (length 6)
                       // already shows the length message.
                       if(s.toString().length()>=6){
                           ToastUtil.showMessage(getApplicationContext(), "用户名长度不能超过6");
                       }
                   }
            }
        });
        
    }
    
    @Override
    public void OnResponse(String data, int requestCode) {
        BaseModel baseModel;
        
        if(data != null){
            if(requestCode == 1){
                baseModel = DataPaser.json2Bean(data, BaseModel.class);
                if(baseModel!=null){
                    if(baseModel.getCode().equals("101")){
                        ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
                        MyActivityManager.getInstance().killActivity(HousingAuthorityActivity.class);
                        MyActivityManager.getInstance().killActivity(HousingSearchActivity.class);
                        ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
                        finish();
                       
                    }else{
                        ToastUtil.showMessage(getApplicationContext(), baseModel.getMsg());
                    }
                }
                
            }
        }
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_set_buyaddress_sheng_linear:
            finish();
            break;
        case R.id.my_set_buyaddress_phone:
            CommonChooselistDialog dialog = new CommonChooselistDialog(this,R.style.dialog);
            dialog.setListener(new CommonChooselistDialog.CommonChooselistListener() {
                
                @Override
                public void getChoice(String shenStr, String type) {
                    // A null choice leaves the label and the stored type unchanged.
                    if(shenStr!=null){
                        typeText.setText(shenStr);
                        HousingAuthorityDetailsActivity.this.type=type;//保存类型,传递给后台的
                    }
                }
            });
            dialog.setCancelable(true);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
            break;
        case R.id.my_set_buyaddress_address_btn:
            String mobile = mobileText.getText().toString();
            String realName = realNameText.getText().toString();
            // Spaces are removed before comparing, so a field of only spaces counts as empty;
            // other whitespace, such as a tab, does not.
            if(mobile.replace(" ", "").equals("") || realName.replace(" ", "").equals("")){
                ToastUtil.showMessage(getApplicationContext(), "请输入完整信息");
                return;
            }
            if(type==null || "".equals(type)){
                ToastUtil.showMessage(getApplicationContext(), "请选择您的身份");
                return;
            }
            RequestParams param = new RequestParams();
            String timestamp=System.currentTimeMillis()+"";
            // The key is built from the community id with the same timestamp sent as TIMESTAMP.
            String fkey = c2BHttpRequest.getKey(COMMUNITYID+"", timestamp);
            param.addBodyParameter("FKEY", fkey);
            param.addBodyParameter("TIMESTAMP", timestamp);
            param.addBodyParameter("UNITID", UNITID);//房间号id
            param.addBodyParameter("USERID",PrefrenceUtils.getStringUser("userId", getApplicationContext()));
            param.addBodyParameter("BLOCKID", BLOCKID);//楼栋号id
            param.addBodyParameter("COMMUNITYID", COMMUNITYID);
            param.addBodyParameter("USERTYPE", type);//用户类型
            param.addBodyParameter("REALNAME",realName );//昵称
            param.addBodyParameter("MOBILE", mobile);//手机号 
            // IDCARD is sent as a single space, not collected from the user.
            param.addBodyParameter("IDCARD", " ");
            // Request code 1 sends the reply to the success branch in OnResponse.
            c2BHttpRequest.postHttpResponse("http://api.housing.example:8080/cloud-talk/appcity/authentication.do", param, 1);
            break;
        case R.id.regis_back:
            finish();
            break;
        default:
            break;
        }
    }
}
