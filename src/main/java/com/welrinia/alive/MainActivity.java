/*
 * Builds a fragment with a status label, an ad carousel, a scrolling notice ticker and a grid of
 * door and visitor functions. Each resume or pull-to-refresh calls refresh(). It first syncs the
 * optional Bluetooth grid entry with the BLUETOOTHREQD preference. It then starts a chain of
 * requests whose replies all arrive in OnResponse, told apart by type: 4 for ads, 3 for
 * registerJPush, 2 for notices. Ad and registration replies each lead on to the notice request, so
 * notices always come last. Notices are cached through MsgDao, copied into noticeTitles and shown
 * on the ticker through noticeHandler.
 */
package com.welrinia.alive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.base.ImageCycleView;
import com.welrinia.alive.base.db.dao.MsgDao;
import com.welrinia.alive.base.db.entity.MsgPo;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.popuwindow.Main_UnLockPopuWindow;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.util.PrefrenceUtils;
import com.welrinia.alive.view.AutoHorizontalScrollTextView;
import com.welrinia.alive.view.NoScrollGridView;
import com.welrinia.alive.view.xlistview.VpSwipeRefreshLayout;
import com.welrinia.alive.vo.BaseModel;
import com.welrinia.alive.vo.HomePriorityVo;
import com.welrinia.alive.vo.Msg;
import com.welrinia.alive.vo.ReAdVO;
import com.welrinia.alive.vo.RsMsg;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends Fragment implements HttpListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so the
     * three values must stay distinct.
     */
    public static final int REQUEST_ENABLE_BT = 11;
    public static final int REQUEST_ENABLE_VISIBILITY = 22;
    public static final int HOUSING_CHANGED = 33;

    /**
     * Passed unchanged as the last argument of ImageCycleView.setImageResources when the carousel
     * is filled.
     */
    public int stype = 1;
    /**
     * Inflated once and kept for the fragment's life, so a later onCreateView returns the same
     * view tree without running initView again.
     */
    private View mView;
    private Context mContext;
    private RelativeLayout top_layout;
    private TextView name;
    private NoScrollGridView function_grid;//功能列表
    private FunctionAdapter functionAdapter;

    private C2BHttpRequest c2BHttpRequest = null;
    private HomePriorityVo home;
    private ArrayList<String> mImageUrl = new ArrayList<String>();
    private int imageHeight;
    private ImageCycleView main_mAdView;
    private ImageView main_image;
    private TextView tv_text;
    private AutoHorizontalScrollTextView horizontalScrollTV;
    private MsgDao msgDao;
    /**
     * Shared by initView (seeded from the database), OnResponse (replaced by server data) and
     * noticeHandler (rendered to the ticker).
     */
    private List<String> noticeTitles = new ArrayList<String>();
    private String noticeText = "";
    private VpSwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView main_imageView02;
    private int index = 0;

    private BluetoothAdapter bluetoothAdapter;

    @SuppressLint("HandlerLeak")
    Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (noticeTitles.size() > 0) {
                // Reset before joining, because noticeText also holds whatever initView built
                // earlier.
                noticeText = "";
                for (int i = 0; i < noticeTitles.size(); i++) {
                    noticeText = noticeText + noticeTitles.get(i) + "            ";
                }
                horizontalScrollTV.setText(noticeText);
            }
        }
    };

    private ScrollView sv_sale;

    /**
     * 首页轮播图切换
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            if (adVO != null && adVO.getData().size() > 0) {
                Bundle bundle = new Bundle();
                // The fixed value 8 under "index" travels with the link URL to WebDetailActivity.
                bundle.putInt("index", 8);
                bundle.putString("LINKURL", adVO.getData().get(position).getLINKURL());
                openActivity(WebDetailActivity.class, bundle);
            }

        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Recreated on every call, even when mView is reused, so replies always come back to this
        // fragment instance.
        c2BHttpRequest = new C2BHttpRequest(getActivity(), this);
        if (mView == null) {
            msgDao = new MsgDao(mContext);

            mView = inflater.inflate(R.layout.main_activity, container, false);

            initView();
            return mView;
        } else {
            return mView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Bluetooth grid entry first, then label and network requests, so the grid matches the
     * preference before any request starts.
     */
    public void refresh() {
        changeView();
        inResume();
    }

    /**
     * Returns early when onCreateView has not yet run, because name and c2BHttpRequest would still
     * be null. The stored "state" must parse as an integer. 0 asks the user to log in, 1 asks for
     * verification, and 2 shows the community name. The same number is stored as the label's tag,
     * which onClick reads to choose a destination. Any other number leaves both the text and the
     * tag as they were.
     */
    public void inResume() {
        if (mContext == null)
            return;
        int flag = Integer.parseInt(PrefrenceUtils.getStringUser("state", mContext));
        switch (flag) {
            case 0:
                name.setTag(0);
                name.setText(getResources().getString(R.string.login_first));
                break;
            case 1:
                name.setTag(1);
                name.setText(getResources().getString(R.string.verify_first));
                break;
            case 2:
                name.setTag(2);
                name.setText(PrefrenceUtils.getStringUser("COMMUNITYNAME", mContext));
                break;

        }

        // Automatic refreshes turn off the request object's show flag before sending.
        c2BHttpRequest.setShow(false);
        initDate();
    }

    /**
     * Picks the first request of the chain. An operator id other than "0" asks for ads (type 4),
     * and the registration step then follows from that reply. With OPERID "0", registration is
     * sent directly only when JIGUANG is still "0" and a userId exists. Otherwise nothing is
     * requested, so neither ads nor notices refresh.
     */
    private void initDate() {
        String OPERID = PrefrenceUtils.getStringUser("OPERID", mContext);
        boolean flag = false;
        if (!OPERID.equals("0")) {
            flag = true;
            String timestamp = System.currentTimeMillis()+"";
            // The FKEY comes from c2BHttpRequest from the id and this timestamp, and the same
            // timestamp is sent in the URL, so both must use this one value.
            String fkey = c2BHttpRequest.getKey(""+OPERID, timestamp);
            String url = "http://api.example:8080/cloud-talk/appcity/getAdByPosition.do?" + "OPERID=" + OPERID + "&COVERS=A&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
            c2BHttpRequest.getHttpResponse(url, 4);
        }
        if (flag == false) {
            if (PrefrenceUtils.getStringUser("JIGUANG", mContext).equals("0")) {
                String ALIAS = PrefrenceUtils.getStringUser("userId", mContext);
                if (!ALIAS.equals("0")) {
                    registerJPush(ALIAS);

                }
            }
        }
    }

    /**
     * Sends the registration request for the user id as ALIAS, answered as type 3. OnResponse then
     * stores JIGUANG "1" on success, which stops later refreshes from registering again.
     */
    private void registerJPush(String ALIAS) {
        c2BHttpRequest.setShow(false);
        String timestamp = System.currentTimeMillis()+"";
        String fkey = c2BHttpRequest.getKey(ALIAS, timestamp);
        String url = "http://api.example:8080/cloud-talk/appDevice/registerJPush.do?" + "ALIAS=" + ALIAS + "&PLATFORM=0" + "&TYPE=2&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
        c2BHttpRequest.getHttpResponse(url, 3);
    }

    @SuppressLint("NewApi")
    private void initView() {
        function_grid = (NoScrollGridView) mView.findViewById(R.id.function_grid);
        top_layout = (RelativeLayout) mView.findViewById(R.id.top_layout);
        name = (TextView) mView.findViewById(R.id.name);
        name.setOnClickListener(this);
        main_imageView02 = (ImageView) mView.findViewById(R.id.main_imageView02);
        main_imageView02.setOnClickListener(this);


        mView.findViewById(R.id.lin_fangwu).setOnClickListener(this);
        mView.findViewById(R.id.lin_tongzhi).setOnClickListener(this);
        mView.findViewById(R.id.lin_baoxiu).setOnClickListener(this);
        mView.findViewById(R.id.lin_wuye).setOnClickListener(this);
        mSwipeRefreshLayout = (VpSwipeRefreshLayout) mView.findViewById(R.id.mRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        main_mAdView = (ImageCycleView) mView.findViewById(R.id.main_imageView03);
        main_image = (ImageView) mView.findViewById(R.id.main_image);
        BitmapFactory.decodeFile(Environment
                .getExternalStorageDirectory() + "/temp.jpg");
        mImageUrl = new ArrayList<String>();

        // Cached titles show on the ticker right away, before any notice request has answered.
        List<MsgPo> storedMsgs = msgDao.queryAll();
        for (MsgPo msgPo : storedMsgs) {
            noticeTitles.add(msgPo.getTitle());
        }

        horizontalScrollTV = (AutoHorizontalScrollTextView) mView.findViewById(R.id.tv_kuaibao);
        if (noticeTitles.size() > 0) {
            for (int i = 0; i < noticeTitles.size(); i++) {
                noticeText = noticeText + noticeTitles.get(i) + "            ";
            }
            horizontalScrollTV.setText(noticeText);
        }
        horizontalScrollTV.setOnClickListener(this);
        sv_sale = (ScrollView) mView.findViewById(R.id.sv_sale);
        functionAdapter = new FunctionAdapter(mContext);
        function_grid.setAdapter(functionAdapter);
        // Grid taps go through the same login and verification gate as onClick. The position then
        // selects the action in the same order as FunctionAdapter's lists. Position 8 exists only
        // while changeView has added the Bluetooth entry.
        function_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String flag = PrefrenceUtils.getStringUser("state", mContext);
                if (flag.equals("0")) {
                    ToastUtil.showMessage(mContext, getResources().getString(R.string.login_first));
                    openActivity(Login_Activity.class);
                    return;
                } else if (flag.equals("1")) {
                    ToastUtil.showMessage(mContext, getResources().getString(R.string.verify_first));
                    openActivity(HousingList.class);
                    return;
                }

                Bundle bundle = new Bundle();
                switch (position) {
                    case 0:
                        //开远程门
                        new Main_UnLockPopuWindow(getActivity(), view, 0);
                        break;
                    case 1:
                        //访客二维码
                        openActivity(VisitorQrActivity.class);
                        break;

                    case 2:
                        //访客密码
                        openActivity(GuestPassActivity.class);
                        break;
                    case 3:
                        //访客人脸设置
                        openActivity(GuestFaeActivity.class);
                        break;
                    case 4:
                        //录入人脸
                        openActivity(ChangeFaceEntryActivity.class);
                        break;
                    case 5:
                        //呼叫设置
                        openActivity(CallOrderActivity.class);
                        break;
                    case 6:
                        //门禁模式设置
                        openActivity(AccessControl_Mdoe_Activity.class);
                        break;
                    case 7:
                        //人员管理
                        openActivity(MemberMangerActivity.class);
                        break;

                    case 8:
                        //蓝牙开门
                        bluetoothOpenDoor();
                        break;

                }
            }
        });
        // Adds or removes the Bluetooth entry according to the current preference before the grid
        // first draws.
        changeView();
    }

    /**
     * Starts SaleDetailsActivity with the shop id, image, title and remark as extras under the
     * keys it reads.
     */
    public void sendSale(int id, String img, String title, String remark) {
        Intent intent = new Intent();
        intent.setClass(mContext, SaleDetailsActivity.class);
        intent.putExtra("SHOPID", id);
        intent.putExtra("IMG", img);
        intent.putExtra("NAME", title);
        intent.putExtra("REMARK", remark);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name:
                int tag = (Integer) v.getTag();
                switch (tag) {
                    case 0:
                        openActivity(Login_Activity.class);
                        break;
                    case 1:
                        openActivity(HousingSearchActivity.class);
                        break;
                    case 2:
                        gotoHousingList();
                        break;
                }
                return;
            default:
                break;
        }
        // A state of "0" leads to login and "1" to the housing list, each with a toast. Other
        // values fall through to the view's action.
        String flag = PrefrenceUtils.getStringUser("state", mContext);
        if (flag.equals("0")) {
            ToastUtil.showMessage(mContext, getResources().getString(R.string.login_first));
            openActivity(Login_Activity.class);
            return;
        } else if (flag.equals("1")) {
            ToastUtil.showMessage(mContext, getResources().getString(R.string.verify_first));
            openActivity(HousingList.class);
            return;
        }
        switch (v.getId()) {
            case R.id.lin_fangwu:
                gotoHousingList();
                break;
            case R.id.lin_tongzhi:
            // The ticker, the notice row and the notice ids all open the same notice list.
            case R.id.main_tongzhi:
            case R.id.tv_kuaibao:
                openActivity(NoticeList.class);
                break;
            case R.id.lin_baoxiu:
                openActivity(MaintainList.class);
                break;
            case R.id.lin_wuye:
                openActivity(ContactPropertyList.class);
                break;
            case R.id.main_imageView02:
                if (v.getId() == R.id.main_imageView02) {
                    openActivity(NoticeList.class);
                } else {
                    openActivity(NoticeList.class);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Set by each successful ad reply and read by the carousel click listener. It stays null until
     * then.
     */
    ReAdVO adVO = null;

    @SuppressLint("NewApi")
    @Override
    public void OnResponse(String result, int type) {
        if (result == null)
            return;
        switch (type) {
            case 2:
                RsMsg rsMsg = DataPaser.json2Bean(result, RsMsg.class);
                if (rsMsg != null) {
                    if ("101".equals(rsMsg.getCode())) {
                        if (rsMsg.getData().size() == 0) {
                            return;
                        }
                        // The old cache is cleared only after a non-empty list arrives, so a blank
                        // reply never wipes notices the user could still read.
                        msgDao.deleteAll();
                        List<String> listString = new ArrayList<String>();
                        for (Msg msg : rsMsg.getData()) {
                            msgDao.insert(msg);
                            listString.add(msg.getNOTICETITLE());
                        }
                        noticeTitles.clear();
                        noticeTitles.addAll(listString);
                        // Titles are swapped in full before the handler message, so the ticker
                        // never shows a mix of old and new notices.
                        noticeHandler.sendEmptyMessage(1);
                    } else {
                        List<String> listString = new ArrayList<String>();
                        listString.add(getResources().getString(R.string.no_information));

                        noticeTitles.clear();
                        noticeTitles.addAll(listString);
                        noticeHandler.sendEmptyMessage(1);
                    }
                }
                break;
            case 4:
                // Parsed first as BaseModel only to read the code. The same text is parsed again
                // as ReAdVO for the ad list. On code "101" the static image is hidden and each
                // ad's PICURL is appended to the server's image path. For two ads the carousel
                // gets two URLs in reply order.
                BaseModel bm = DataPaser.json2Bean(result, BaseModel.class);
                if (bm != null) {
                    if (bm.getCode().equals("101")) {
                        main_image.setVisibility(View.GONE);
                        adVO = DataPaser.json2Bean(result, ReAdVO.class);
                        mImageUrl.clear();
                        for (ReAdVO.AdVO data : adVO.getData()) {
                            mImageUrl.add("http://api.example:8080" + "/images/" + data.getPICURL());
                        }
                        // An empty ad list hides the static image but leaves the carousel as it
                        // was.
                        if (mImageUrl.size() > 0) {
                            main_mAdView.setImageResources(mImageUrl, mAdCycleViewListener, stype);
                        }
                    } else {
                        // Any other code stops the carousel timer and shows the static image in
                        // its place.
                        main_mAdView.stopImageTimerTask();
                        main_image.setVisibility(View.VISIBLE);
                    }
                    // Whatever the ad result, the chain continues. If the device is not yet
                    // registered (JIGUANG "0"), registration is sent, and its reply then fetches
                    // notices. If it is registered, notices are fetched directly. With JIGUANG "0"
                    // and userId "0", no notice request is made on this pass.
                    if (PrefrenceUtils.getStringUser("JIGUANG", mContext).equals("0")) {
                        String ALIAS = PrefrenceUtils.getStringUser("userId", mContext);
                        if (!ALIAS.equals("0")) {
                            registerJPush(ALIAS);
                        }
                    } else {
                        String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
                        String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", mContext);
                        String CELLID = PrefrenceUtils.getStringUser("CELLID", mContext);
                        String timestamp = System.currentTimeMillis()+"";
                        String fkey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
                        String url = "http://api.example:8080/cloud-talk/appcity/getNotice.do?" + "COMMUNITYID=" + COMMUNITYID;
                        // A stored literal "null" string for the block or cell is sent as an empty
                        // parameter instead.
                        if (BLOCKID != null && "null".equals(BLOCKID)) {
                            BLOCKID = "";
                        }
                        if (CELLID != null && "null".equals(CELLID)) {
                            CELLID = "";
                        }
                        url += "&BLOCKID=" + BLOCKID + "&CELLID=" + CELLID + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
                        c2BHttpRequest.getHttpResponse(url, 2);
                    }
                }
                break;
            case 3:
                // A registration reply of "101" marks the device as registered. Notices are
                // requested whatever the code, as long as the reply parsed.
                BaseModel b = DataPaser.json2Bean(result, BaseModel.class);
                if (b != null) {
                    if (b.getCode().equals("101")) {
                        PrefrenceUtils.saveUser("JIGUANG", "1", mContext);
                    }
                    //获取通知
                    String COMMUNITYID = PrefrenceUtils.getStringUser("COMMUNITYID", mContext);
                    String BLOCKID = PrefrenceUtils.getStringUser("BLOCKID", mContext);
                    String CELLID = PrefrenceUtils.getStringUser("CELLID", mContext);
                    String timestamp = System.currentTimeMillis()+"";
                    String fkey = c2BHttpRequest.getKey(COMMUNITYID, timestamp);
                    String url = "http://api.example:8080/cloud-talk/appcity/getNotice.do?" + "COMMUNITYID=" + COMMUNITYID;
                    if (BLOCKID != null && "null".equals(BLOCKID)) {
                        BLOCKID = "";
                    }
                    if (CELLID != null && "null".equals(CELLID)) {
                        CELLID = "";
                    }
                    url += "&BLOCKID=" + BLOCKID + "&CELLID=" + CELLID + "&FKEY=" + fkey + "&TIMESTAMP=" + timestamp;
                    c2BHttpRequest.getHttpResponse(url, 2);

                }
                break;
        }
    }


    /**
     * Starts the activity with no extras.
     */
    public void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    /**
     * Extras are copied only when a bundle is given.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(mContext, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms, then runs the same refresh as onResume and stops the spinner right after
        // refresh() is called, whatever OnResponse later receives.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refresh();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }


    /**
     * 蓝牙开门
     */
    private void bluetoothOpenDoor() {
        // getDefaultAdapter returns null on a device without Bluetooth, which only shows a toast.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //蓝牙不支持的时候
        if (bluetoothAdapter == null) {

            ToastUtil.showMessage(mContext, getResources().getString(R.string.no_bluetooth));
            return;
        }
        //蓝牙未打开的时候
        if (!bluetoothAdapter.isEnabled()) {
            // When Bluetooth is off, the system enable dialog is shown and the method stops. On
            // RESULT_OK, onActivityResult only shows a toast, so the user taps the entry again to
            // reach BluetoothSetActivity.
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            return;

        }
        Intent intent = new Intent();
        intent.setClass(getContext(), BluetoothSetActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == Activity.RESULT_OK) {
                    ToastUtil.showMessage(mContext, getResources().getString(R.string.bluetooth_is_open));

                }
                break;
            case REQUEST_ENABLE_VISIBILITY:
                // A result code of 60 shows a toast and then opens BluetoothSetActivity.
                if (resultCode == 60) {
                    ToastUtil.showMessage(mContext, getResources().getString(R.string.bluetooth_closer));

                    Intent intent = new Intent();
                    intent.setClass(getContext(), BluetoothSetActivity.class);
                    startActivity(intent);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    //当点击拒绝的时候
                    ToastUtil.showMessage(mContext, getResources().getString(R.string.bluetooth_visible_error));
                    return;

                }
                break;
            case HOUSING_CHANGED:
                changeView();
                break;
        }
    }

    /**
     * Started for a result so that returning from the housing list re-runs changeView through
     * HOUSING_CHANGED.
     */
    private void gotoHousingList() {
        Intent intent = new Intent(mContext, HousingList.class);
        startActivityForResult(intent, HOUSING_CHANGED);
    }

    /**
     * Supplies the grid cells from two parallel lists, nameList and iconList, where the index
     * equals the grid position used by the click switch. The lists must always be changed
     * together.
     */
    class FunctionAdapter extends BaseAdapter {
        List<String> nameList = new ArrayList<String>();
        List<String> iconList = new ArrayList<String>();

        private LayoutInflater inflater;

        public FunctionAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            // Drawable ids are kept as decimal strings and parsed back to ints in getView.
            iconList.add(String.valueOf(R.drawable.home1));
            iconList.add(String.valueOf(R.drawable.ic_qr_code));
            iconList.add(String.valueOf(R.drawable.home2));
            iconList.add(String.valueOf(R.drawable.home3));
            iconList.add(String.valueOf(R.drawable.home5));
            iconList.add(String.valueOf(R.drawable.home6));
            iconList.add(String.valueOf(R.drawable.home7));
            iconList.add(String.valueOf(R.drawable.home8));
            nameList.add(getResources().getString(R.string.remote_open));
            nameList.add(getResources().getString(R.string.visitor_qr_code));
            nameList.add(getResources().getString(R.string.visitor_pwd));
            nameList.add(getResources().getString(R.string.visitor_face));
            nameList.add(getResources().getString(R.string.input_face));
            nameList.add(getResources().getString(R.string.call_setting));
            nameList.add(getResources().getString(R.string.no_disturb));
            nameList.add(getResources().getString(R.string.person_manager));
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated for every call and convertView is not reused. Each cell sets
            // its icon as the background and its label from the same index.
            convertView = inflater.inflate(R.layout.cat_grid_item, null);
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            //设置内容
            iv_icon.setBackgroundResource(Integer.parseInt(iconList.get(position)));
            tv_name.setText(nameList.get(position));
            return convertView;
        }

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Both return the position itself, so item and id carry no other data.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Adds the ninth entry when isValid is true and removes it when false. The size checks
         * make repeated calls harmless, and grid position 8 then maps to bluetoothOpenDoor. The
         * grid redraws in every case.
         */
        public void changeView(boolean isValid) {
            if (isValid) {
                // the bluetooth entry is added only once, after the eight fixed entries
                if (iconList.size() == 8) {
                    iconList.add(String.valueOf(R.drawable.home1));
                    nameList.add(getResources().getString(R.string.bluetooth_open));
                }
            } else {
                // Removes the entry only when exactly nine are present, keeping the eight fixed
                // entries.
                if (iconList.size() == 9) {
                    iconList.remove(8);
                    nameList.remove(8);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Only the exact stored value "T" turns the Bluetooth entry on, and any other value removes
     * it. Called from initView, refresh and the HOUSING_CHANGED result, and it needs
     * functionAdapter to exist.
     */
    private void changeView() {
        boolean isValid = "T".equals(PrefrenceUtils.getStringUser("BLUETOOTHREQD", getContext()));
        functionAdapter.changeView(isValid);
    }

}
