/*
 * Lets the user pick a home address by drilling down from a community list (the "data" intent
 * extra) to its blocks, then to cells or units, showing one of four LinearLayout panels at a time.
 * Each list tap clears the next level, switches panels and sends an HTTP request tagged 3
 * (blocks), 4 (cells) or 5 (units). OnResponse parses the JSON into the matching VO and refills
 * the shared block or unit string list behind the adapters. mListView4 lists both cells and units,
 * and the iscell flag set in OnResponse decides whether a tap there fetches units or calls
 * jumproom, which packs the stored selections into a Bundle for HousingAuthorityDetailsActivity.
 */
package com.welrinia.alive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrinia.alive.adapter.HousingSearchAdapter;
import com.welrinia.alive.base.C2BHttpRequest;
import com.welrinia.alive.base.HttpListener;
import com.welrinia.alive.dialog.ToastUtil;
import com.welrinia.alive.util.DataPaser;
import com.welrinia.alive.vo.ReBlockVO;
import com.welrinia.alive.vo.ReCellVO;
import com.welrinia.alive.vo.ReSearchCommunityVO;
import com.welrinia.alive.vo.ReUnitVO;

import java.util.ArrayList;
import java.util.List;

public class HousingAuthorityActivity extends BaseActivity implements HttpListener{
    
    private LinearLayout mLinearLayout1;
    private LinearLayout mLinearLayout2;
    private LinearLayout mLinearLayout3;
    
    private TextView shengTxt2;
    private TextView shengTxt3;
    
    private TextView shiTxt3;
    private TextView topView3;

    private ListView mListView1;
    private ListView mListView2;
    private ListView mListView3;
    private ListView mListView4;
    
    /**
     * Backing list of blockAdapter; it is edited in place and then followed by
     * notifyDataSetChanged, so it must stay the same instance the adapter was built with.
     */
    private List<String> block=new ArrayList<String>();
    /**
     * Backing list of unitAdapter, holding cell names after a code-4 response and unit labels
     * after a code-5 response; its order matches the data list of whichever VO filled it last.
     */
    private List<String> unit=new ArrayList<String>();
    /**
     * City of the chosen community; jumproom sends it as "citys" and the unit panel shows it.
     */
    private String citys;
    private String shengStr;
    private String communitys;
    private String blocks;
    private String units;
    /**
     * Row id of the tapped block, later sent as the BLOCKID extra.
     */
    private int BLOCKID;
    private String BLOCKNO;//楼栋号
    private int COMMUNITYID;
    private HousingSearchAdapter communityAdapter;
    private ArrayAdapter<String> blockAdapter;
    private ArrayAdapter<String> unitAdapter;
    private String quStr;
    private String  communityName;
    private LinearLayout mLinearLayout4; 
    private LinearLayout celllayout; 
    private TextView  my_set_adresschoose_sheng_4;
    private TextView my_set_adresschoose_shi_4;
    private TextView my_set_adresschoose_shi_5;
    private TextView selectcell;
    private TextView cellname;
    ArrayList<ReSearchCommunityVO.CommunityVO> data;
    private ReBlockVO reBlockVO;
    private ReCellVO reCellVO;
    private ReUnitVO reUnitVO;
    /**
     * Reset to "" on every block tap and set only when a cell is tapped, so a cell name from an
     * earlier block never reaches jumproom.
     */
    private String strcell = "";//胞号
    private C2BHttpRequest c2BHttpRequest = new C2BHttpRequest(this, this);
    
    /**
     * Set to true by a code-4 response and to false by a code-5 response, so it follows whichever
     * list last arrived, not what the user tapped.
     */
    private boolean iscell=false;//判断请求的是cell还是房间号数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.housing_authority);
        Intent intent = getIntent();
        // Unchecked cast of the serialized community list; the community adapter and the community
        // tap handler both index this same list.
        data = (ArrayList<ReSearchCommunityVO.CommunityVO>) intent.getSerializableExtra("data");
        mLinearLayout1 = (LinearLayout) findViewById(R.id.my_set_adresschoose_1);
        mLinearLayout2 = (LinearLayout) findViewById(R.id.my_set_adresschoose_2);
        mLinearLayout3 = (LinearLayout) findViewById(R.id.my_set_adresschoose_3);
        mLinearLayout4 = (LinearLayout) findViewById(R.id.my_set_adresschoose_4);
        celllayout = (LinearLayout) findViewById(R.id.celllayout);
        mLinearLayout1.setVisibility(View.VISIBLE);
        mLinearLayout2.setVisibility(View.GONE);
        mLinearLayout3.setVisibility(View.GONE);
        mLinearLayout4.setVisibility(View.GONE);
        celllayout.setVisibility(View.GONE);

        shengTxt2=(TextView) findViewById(R.id.my_set_adresschoose_sheng_2);
        shengTxt3=(TextView) findViewById(R.id.my_set_adresschoose_sheng_3);
        my_set_adresschoose_shi_4 = (TextView) findViewById(R.id.my_set_adresschoose_shi_4);
        my_set_adresschoose_shi_5 = (TextView) findViewById(R.id.my_set_adresschoose_shi_5);
        
        shiTxt3=(TextView) findViewById(R.id.my_set_adresschoose_shi_3);
        topView3=(TextView) findViewById(R.id.my_set_adresschoose_textview_3);
        selectcell = (TextView) findViewById(R.id.my_set_adresschoose_textview_4);
        cellname = (TextView) findViewById(R.id.tx_cell);
        
        communityAdapter = new HousingSearchAdapter(this,data);
        blockAdapter = new ArrayAdapter<String>(this, R.layout.housing_authority_listview_item, R.id.my_set_adresschoose_textview, block);
        unitAdapter = new ArrayAdapter<String>(this, R.layout.housing_authority_listview_item, R.id.my_set_adresschoose_textview, unit);
        
        mListView1 = (ListView) findViewById(R.id.my_set_adresschoose_listview_1);
        mListView1.setAdapter(communityAdapter);
        mListView2 = (ListView) findViewById(R.id.my_set_adresschoose_listview_2);

        mListView3 = (ListView) findViewById(R.id.my_set_adresschoose_listview_3);
        mListView3.setAdapter(blockAdapter);
        
      mListView4 = (ListView) findViewById(R.id.my_set_adresschoose_listview_4);
      mListView4.setAdapter(unitAdapter);
        
        shengTxt2.setOnClickListener(click);
        shengTxt3.setOnClickListener(click);
        shiTxt3.setOnClickListener(click);
        findViewById(R.id.regis_back).setOnClickListener(click);
        my_set_adresschoose_sheng_4 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_4);
        my_set_adresschoose_sheng_4.setOnClickListener(click);
        findViewById(R.id.my_set_adresschoose_shi_4).setOnClickListener(click);
        findViewById(R.id.my_set_adresschoose_shi_5).setOnClickListener(click);
        
        
        // Community tap: clears stale blocks so the previous community's list doesn't show while
        // the request runs, opens the block panel, stores city, id and name, then requests that
        // community's blocks with code 3.
        mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            block.clear();//移除前面二级点击的数据
            blockAdapter.notifyDataSetChanged();
            mLinearLayout1.setVisibility(View.GONE);
            mLinearLayout2.setVisibility(View.GONE);
            mLinearLayout3.setVisibility(View.VISIBLE);
            mLinearLayout4.setVisibility(View.GONE);
            
            ReSearchCommunityVO.CommunityVO item = data.get(position);
            shengStr=item.getCITY();
            citys=shengStr;
            COMMUNITYID=item.getRID();//住宅区id
            shengTxt3.setText(shengStr);
            communityName=item.getCOMMUNITYNAME();
            shiTxt3.setText(communityName);
            communitys=item.getCOMMUNITYNAME();   
            
            
           // One timestamp is used both for getKey and as the TIMESTAMP parameter, so the key and
           // the sent value come from the same string.
           String timestamp=System.currentTimeMillis()+"";
           String fkey = c2BHttpRequest.getKey(item.getRID()+"", timestamp);
           c2BHttpRequest.getHttpResponse("http://api.housing.example:8080/cloud-talk/appcity/getBlock.do?COMMUNITYID="
               +item.getRID()+"&FKEY="+fkey+"&TIMESTAMP="+timestamp, 3);
          }
        });
        // Block tap: reads reBlockVO by position, so it relies on the code-3 response having been
        // parsed into the same order as the block list on screen.
        mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            unit.clear(); 
            unitAdapter.notifyDataSetChanged();
            mLinearLayout1.setVisibility(View.GONE);
            mLinearLayout2.setVisibility(View.GONE);
            mLinearLayout3.setVisibility(View.GONE);
            mLinearLayout4.setVisibility(View.VISIBLE);
            my_set_adresschoose_sheng_4.setText(citys);

            ReBlockVO.BlockVO item = reBlockVO.getData().get(position);
            shengTxt3.setText(shengStr);//城市
            my_set_adresschoose_shi_4.setText(communityName);
            blocks=item.getBLOCKNAME();
            BLOCKID=item.getRID();
            BLOCKNO=item.getBLOCKNO();
            my_set_adresschoose_shi_5.setText(blocks);
            
            
            String timestamp=System.currentTimeMillis()+"";
            String fkey = c2BHttpRequest.getKey(item.getRID()+"", timestamp);
            celllayout.setVisibility(View.GONE);
            strcell = "";
            // A CELLREQD of "T" means this block is split into cells: cells are requested with
            // code 4; any other value, including null, goes straight to the block's units with
            // code 5.
            if(item.getCELLREQD()!=null && item.getCELLREQD().equals("T")){
                selectcell.setText("请选择  单元/其他...");
                c2BHttpRequest.getHttpResponse("http://api.housing.example:8080/cloud-talk/appcity/getCell.do?BLOCKID="
                        +item.getRID()+"&FKEY="+fkey+"&TIMESTAMP="+timestamp, 4);
            }else{
                selectcell.setText("请选择  楼栋/其他...");
                c2BHttpRequest.getHttpResponse("http://api.housing.example:8080/cloud-talk/appcity/getUnit.do?BLOCKID="
                        +item.getRID()+"&FKEY="+fkey+"&TIMESTAMP="+timestamp, 5);
            }
            
          }
        });
        // Unit-panel tap; iscell tells whether the rows are cells from reCellVO or units from
        // reUnitVO.
        mListView4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cell tap: shows the cell name, keeps it in strcell and requests units for this block
            // and cell with code 5; that response sets iscell to false, so the next tap opens the
            // details screen.
            if(iscell){
                celllayout.setVisibility(View.VISIBLE);
                ReCellVO.CellVO item = reCellVO.getData().get(position);
                cellname.setText(item.getCELLNAME());
                strcell = item.getCELLNAME();
                String blockid=item.getBLOCKID();//楼栋id
                int cellid=item.getRID();//单元id
                String timestamp=System.currentTimeMillis()+"";
                String fkey = c2BHttpRequest.getKey(item.getBLOCKID()+"", timestamp);
                c2BHttpRequest.getHttpResponse("http://api.housing.example:8080/cloud-talk/appcity/getUnit.do?BLOCKID="
                        +blockid+"&CELLID="+cellid+"&FKEY="+fkey+"&TIMESTAMP="+timestamp, 5);
            }else{
                jumproom(position);
            }
          }
        });
    }
    /**
     * Panel navigation: every header text except shi_5 returns to the community list, while shi_5
     * returns to the block panel of the current community without a new request.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.my_set_adresschoose_sheng_2://点击 选择上级数据
            case R.id.my_set_adresschoose_sheng_3://点击 选择上级数据
            case R.id.my_set_adresschoose_shi_3://点击 选择上级数据
            case R.id.my_set_adresschoose_shi_4://点击 选择上级数据
                mLinearLayout1.setVisibility(View.VISIBLE);
                mLinearLayout2.setVisibility(View.GONE);
                mLinearLayout3.setVisibility(View.GONE);
                mLinearLayout4.setVisibility(View.GONE);
                break;
            case R.id.my_set_adresschoose_shi_5://点击 选择上级数据
                mLinearLayout1.setVisibility(View.GONE);
                mLinearLayout2.setVisibility(View.GONE);
                mLinearLayout3.setVisibility(View.VISIBLE);
                mLinearLayout4.setVisibility(View.GONE);
                break;
            
            case R.id.my_set_adresschoose_sheng_4://点击 选择上级数据
                mLinearLayout1.setVisibility(View.VISIBLE);
                mLinearLayout2.setVisibility(View.GONE);
                mLinearLayout3.setVisibility(View.GONE);
                mLinearLayout4.setVisibility(View.GONE);
                break;
            case R.id.regis_back:
                finish();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Hands the chosen address to HousingAuthorityDetailsActivity. position indexes both unit and
     * reUnitVO.getData(), which line up because the code-5 handler fills unit from that data in
     * order. For example, a UNITNO of 302 is listed as "302室", sent as "units", while "UNITNO"
     * carries "302".
     */
    public void  jumproom(int position){
        Bundle bundle = new Bundle();
        bundle.putString("citys", citys);
        bundle.putString("communitys", communitys);
        bundle.putString("blocks", blocks);
        bundle.putString("units", unit.get(position));
        bundle.putString("UNITID", reUnitVO.getData().get(position).getRID()+"");//房间号的ID
        bundle.putString("BLOCKID", BLOCKID+"");//楼栋号的ID
        bundle.putString("UNITNO", reUnitVO.getData().get(position).getUNITNO()+"");//房间号
        // String concatenation turns a null BLOCKNO into the text "null" instead of a null extra.
        bundle.putString("BLOCKNO", ""+BLOCKNO);//楼栋号
        bundle.putString("STRCELL", strcell);//胞号
        bundle.putString("COMMUNITYID", reUnitVO.getData().get(position).getCOMMUNITYID()+"");//住宅区的id
        openActivity(HousingAuthorityDetailsActivity.class,bundle);
    }
    
    @Override
    public void OnResponse(String response, int requestCode) {
        if(response != null){
            if(requestCode == 3){
                reBlockVO = DataPaser.json2Bean(response, ReBlockVO.class);
                if(reBlockVO!=null){
                    // Only the code "101" counts as success; any other code shows the server's
                    // message, and a null data list leaves the old blocks on screen.
                    if(reBlockVO.getCode().equals("101")){
                        if(reBlockVO.getData()==null){
                            return ;
                        }
                        block.clear();
                        for (ReBlockVO.BlockVO item:reBlockVO.getData()) {
                            // Appending "" turns a null block name into the text "null".
                            block.add(item.getBLOCKNAME()+"");
                        }
                        blockAdapter.notifyDataSetChanged();
                       
                    }else{
                        ToastUtil.showMessage(getApplicationContext(), reBlockVO.getMsg());
                    }
                }
            }else if(requestCode == 4){
                // Set before parsing, so even a failed cell response makes the next unit-panel tap
                // be treated as a cell tap.
                iscell = true;
                reCellVO = DataPaser.json2Bean(response, ReCellVO.class);
                if(reCellVO!=null){
                    if(reCellVO.getCode().equals("101")){
                        if(reCellVO.getData()==null){
                            return ;
                        }
                        unit.clear();
                        for (ReCellVO.CellVO item:reCellVO.getData()) {
                            unit.add(item.getCELLNAME());
                        }
                        unitAdapter.notifyDataSetChanged();
                       
                    }else{//请求的数据不对  或者是后台问题  就用toast显示
                        ToastUtil.showMessage(getApplicationContext(), reCellVO.getMsg());
                    }
                }
            }else if(requestCode == 5){
                iscell = false;
                reUnitVO = DataPaser.json2Bean(response, ReUnitVO.class);
                if(reUnitVO!=null){
                    if(reUnitVO.getCode().equals("101")){
                        if(reUnitVO.getData()==null){
                            return ;
                        }
                        unit.clear();
                        for (ReUnitVO.UnitVO item:reUnitVO.getData()) {
                            // Each unit is shown as its number followed by "室"; jumproom still
                            // reads the raw UNITNO from reUnitVO.
                            unit.add(item.getUNITNO()+"室");
                        }
                        unitAdapter.notifyDataSetChanged();
                       
                    }else{//用toast显示 没有房屋信息
                          unit.clear();
                          unitAdapter.notifyDataSetChanged();
                          ToastUtil.showMessage(getApplicationContext(), "没有房屋信息");
                    }
                }
            }
        }
    }
}
