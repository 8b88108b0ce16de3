/*
 * Holds the request addresses the app uses, each endpoint being a base address plus a relative
 * path joined when the class loads. Every field is a static final String with a constant
 * initializer, so each is a compile-time constant that Java copies into any class that reads it.
 * Editing a base address therefore takes effect only after every user of these fields is
 * recompiled. Most endpoints hang off SERVLET_URL, file-hosting bases are kept separately, and
 * only the last two parking endpoints use CAR_SERVLET_URL.
 */
package com.welrinia.alive.base;

/**
 * The class carries only constants and no methods, so it is read statically, as in Http.LOGIN.
 */
public class Http {

  public static final String SecretKey = "YOUR_SECRET_KEY" ;//密钥

    /**
     * Ends with a slash, so relative paths below are written without a leading one; for example
     * GETCITY becomes this base followed directly by "appcity/getCity.do".
     */
    public static final String SERVLET_URL = "http://cts.vendor.example:8080/cloud-talk/";
    /**
     * Base for stored images; its trailing slash lets a bare file name be appended without adding
     * a separator.
     */
    public static final String FILE_URL="http://cts.vendor.example:8080/images/";

  /**
   * Follows the same convention as FILE_URL, ending with a slash so an object key can be
   * concatenated directly onto it.
   */
  public static final String QINIU_FILE_URL = "http://faceqiniu.vendor.example/";
  public static final String QINIU_UPDATE_URL = "http://bqiniu.vendor.example/";

  /**
   * Unlike the other bases this one has no trailing slash, which is why ADDPERSON and ADDMONTHCAR
   * supply their own leading "/" before "ApiPlatform".
   */
  public static final String CAR_SERVLET_URL = "http://webpark.tunnel.example";


  /** 登录注册 */
  public static final String LOGIN=SERVLET_URL +"appcity/login.do";   //登录
  public static final String REGISTER=SERVLET_URL +"appcity/register.do";   //注册
  public static final String REDUCEGUESTPASSWORD=SERVLET_URL +"appcity/reduceGuestPassword.do";   //访客密码
  public static final String RESETPASSWORD=SERVLET_URL +"appcity/resetPassword.do";   //重置密码
  /**
   * Constants that end in "?" already include the query separator, so a caller appends only
   * name=value pairs joined by "&". Those without it need the caller to add "?" before any query
   * text.
   */
  public static final String GETSMSYZM=SERVLET_URL +"appcity/getSMSyzm.do?";   //获取短信验证码
  public static final String DUPLICATEMOBILE=SERVLET_URL +"appcity/duplicateMobile.do?";  //查询手机号是否重复
  /**
   * Shares the base with the login group but sits under the appOto folder, the same folder used by
   * the home-service and coupon endpoints further down.
   */
  public static final String GETSHOPPORDCATEGORY=SERVLET_URL +"appOto/getShopPordCategory.do?";  //商品服务类型
  public static final String AUTHENTICATION=SERVLET_URL +"appcity/authentication.do";  //认证
  public static final String REGISTERJPUSH=SERVLET_URL +"appDevice/registerJPush.do?";  //注册极光推送


  /** 选择区域 */
  public static final String GETCITY=SERVLET_URL +"appcity/getCity.do";   //获取城市信息
  public static final String GETCOMMUNITY=SERVLET_URL +"appcity/getCommunity.do?";   //获取社区信息
  public static final String GETBLOCK=SERVLET_URL +"appcity/getBlock.do?";   //获取楼栋信息
  public static final String GETCELL=SERVLET_URL +"appcity/getCell.do?";   //获取单元信息
  public static final String FINDUNIT=SERVLET_URL +"appcity/findUnit.do?";   //根据城市社区信息查找全部单元


  /** 我的家庭 */
  public static final String UPDATEGUESTSTATUS=SERVLET_URL+"appcity/updateGuestStatus.do?";       //更新访客状态
  public static final String GETMYFAMILY=SERVLET_URL +"appcity/getMyFamily.do?";     //获取我的家庭
  /**
   * Has no ".do" suffix, so the path is sent exactly as written; nothing in this class adds the
   * suffix.
   */
  public static final String EDITMYFAMILY=SERVLET_URL +"appcity/editMyFamily";     //编辑我的家庭
  public static final String ADDUSERHEADER=SERVLET_URL +"appcity/addUserHeader.do";     //修改用户头像
  public static final String EDITUSERINFO=SERVLET_URL +"appcity/editUserInfo.do";     //修改用户信息
  public static final String EDITPASSWORD=SERVLET_URL +"appcity/editPassword.do";     //修改密码
  public static final String DELMYFAMILY=SERVLET_URL +"appcity/delMyFamily.do?";     //删除我的家庭成员
  public static final String GETUNITCALLORDERLST=SERVLET_URL +"appcity/getUnitCallOrderLst.do?";     //获取单元呼叫顺序列表
  public static final String EDITUNITCALLORDER=SERVLET_URL +"appcity/editUnitCallOrder.do";     //按顺序刷新和保存

  /** 访客记录 */
  public static final String GETMYGUEST=SERVLET_URL +"appcity/getMyGuest.do?";     //我的访客记录
  public static final String GETMYGUESTByPage=SERVLET_URL +"appcity/getMyGuestByPage.do?";     //我的访客记录分页
  public static final String OPENDOORBYMOBILE=SERVLET_URL +"appcity/openDoorByMobile.do?";    //通过手机号开门

  /** 我的家园 */
  public static final String FINDACCESS=SERVLET_URL +"appcity/findAccessByPage.do?";   //读取门禁记录
  public static final String GETMYTROUBLE=SERVLET_URL +"appcity/getMyTrouble.do?";   //故障
  public static final String GETMYSUGGESTION=SERVLET_URL +"appcity/getMySuggestion.do?";   //投诉建议
  public static final String GETMYLEASEHOUSE=SERVLET_URL +"appcity/getMyLeaseHouse.do?";   //获取我的出租房信息
  public static final String ADDTROUBLE=SERVLET_URL +"appcity/addTrouble.do";     //添加故障
  public static final String EDITMYTROUBLE=SERVLET_URL +"appcity/editMyTrouble.do";     //修改故障
  public static final String ADDSUGGESTION=SERVLET_URL +"appcity/addSuggestion.do";     //添加投诉建议
  public static final String ADDLEASEHOUSE=SERVLET_URL +"appcity/addLeaseHouse.do";     //添加出租房
  /**
   * Lives under appLandlord while the matching ADDLEASEHOUSE uses appcity, so adding and editing a
   * lease house reach different folders of the same base.
   */
  public static final String EDITLEASEHOUSE=SERVLET_URL +"appLandlord/editLeaseHouse.do";     //修改出租房
  public static final String GETADBYPOSITION=SERVLET_URL +"appcity/getAdByPosition.do?";   //根据位置轮播图片

  /** 我的消息 */
  public static final String GETNOTICE=SERVLET_URL +"appcity/getNotice.do?";   //获取设备公告

  /** 开门 */
  public static final String GETNETEASETOKEN=SERVLET_URL +"appcity/getNeteaseToken.do?";  //获取网易云信token
  /**
   * The only path under appcity/auth, and it has no ".do" before the "?", so query pairs follow
   * the bare servlet name.
   */
  public static final String OPENDOOR=SERVLET_URL +"appcity/auth/openDoor?";   //开门
  public static final String GETMYBLUETOOTHDEV=SERVLET_URL +"appcity/getMyBluetoothDev.do?";  //获取我常用的蓝牙设备


  /** 公寓社区 */
  public static final String GETALLLEASEHOUSE=SERVLET_URL +"appcity/getAllLeaseHouse.do?"; //获取全部房屋出租信息(分页)

  /** 升级 */
  public static final String GETUPGRADE=SERVLET_URL +"appcity/getUpgrade.do?";   //升级

  /** 室内机 */
  public static final String MAC_REGISTER=SERVLET_URL +"appIndoorUnit/register.do";   //室内机注册
  public static final String GETINDOORUNIT=SERVLET_URL +"appIndoorUnit/getIndoorUnit.do?";   //获取室内机

  /** 缴费记录 */
  public static final String PAYMENT_LIST=SERVLET_URL +"appcity/getMyBill.do?";   //获取我的账单
  public static final String PAYMENT_DETAIL=SERVLET_URL +"appcity/getMyBillDetail.do?";   //我的账单的详情

  /** 家电上门 */
  public static final String PRIORITYSHOPLIST=SERVLET_URL +"appOto/priorityShopList.do?";    //服务商品
  public static final String ADDRECEVIEADRR=SERVLET_URL +"appOto/addRecevieAdrr.do";     //添加我的地址
  public static final String UPDATERECEVIEADRR=SERVLET_URL +"appOto/updateRecevieAdrr.do";     //修改我的地址
  public static final String DELETERECEVIEADRR=SERVLET_URL +"appOto/deleteRecevieAdrr.do?";     //删除我的地址
  public static final String GETADRRBYUSERID=SERVLET_URL +"appOto/getAdrrByUserId.do?";     //根据用户获取用户地址
  public static final String SHOPLIST=SERVLET_URL +"appOto/shopList.do?";     //根据条件获取服务商户
  public static final String GETPROD=SERVLET_URL +"appOto/getProd.do?";     //获取商户商品


  /** 云信密码*/
  public static final String SAVEINDOORUNIT=SERVLET_URL +"appcity/saveIndoorUnit.do";  //保存云信密码
  public static final String UPDATEINDOORUNITPASSWORD=SERVLET_URL +"appcity/updateIndoorUnitPassword.do";  //修改云信密码

  /** 权限管理*/
  public static final String ADDFAMILYMEMBER=SERVLET_URL +"/appcity/addFamilyMember";  //添加常住人
  public static final String ADDMYNODISTURBTIME=SERVLET_URL +"appcity/addMyNoDisturbTime.do";  //添加我的无扰时间
  public static final String EDITMYNODISTURBTIME=SERVLET_URL +"appcity/editMyNoDisturbTime.do?";  //修改我的无扰时间
  public static final String DELMYNODISTURBTIME=SERVLET_URL +"appcity/delMyNoDisturbTime.do?";  //删除我的无扰时间
  public static final String GETMYNODISTURBTIME=SERVLET_URL +"appcity/getMyNoDisturbTime.do?";  //可视对讲时间控制列表
  public static final String DELINDOORUNIT=SERVLET_URL +"appIndoorUnit/delIndoorUnit.do?";  //删除室内机
  public static final String GETMYUNIT=SERVLET_URL +"appcity/getMyUnit.do?";  //获取我的房间
  public static final String DELETEMYUNIT=SERVLET_URL +"appcity/deleteMyUnit.do?";  //删除房间


  /** 跳蚤市场*/
  public static final String GETFLEABYPAGE=SERVLET_URL +"appcf/getFleaByPage.do?";  //跳蚤市场分页
  public static final String GETFLEA=SERVLET_URL +"appcf/getFlea.do?";  //获取跳蚤市场
  public static final String GETACTIVTY=SERVLET_URL +"appcf/getActivty.do?";  //获取活动
  public static final String ADDFLEA=SERVLET_URL +"appcf/addFlea.do";  //添加闲置物品
  public static final String EDITFLEA=SERVLET_URL +"appcf/editFlea.do?";  //编辑闲置物品
  public static final String STATEFLEA=SERVLET_URL +"appcf/stateFlea.do?";  //修改闲置物品状态
  public static final String DELETEUFRIENDDATAS =SERVLET_URL +"appcf/deleteUfrienddatas.do?";  //删除社区朋友圈
  public static final String ADDUFRIENDDATAS=SERVLET_URL +"appcf/addUfrienddatas.do";  //添加社区朋友圈
  public static final String GETUFRIENDDATAS=SERVLET_URL +"appcf/getUfrienddatas.do?";  //邻居圈
  public static final String GETCFSIGN=SERVLET_URL +"/appcf/getCfSign.do?";  //获取签名签名信息
  public static final String GETUFRIENDDATASDETAILS=SERVLET_URL +"appcf/getUfrienddatasDetails.do?";  //邻居圈朋友圈详细页面
  public static final String GETUFRIENDDATASBYPAGE=SERVLET_URL +"appcf/getUfrienddatasByPage.do?";  //邻居圈分页
  public static final String GETUFRIENDDATASBYSIGN=SERVLET_URL +"appcf/getUfrienddatasBySign.do?";  //获取朋友圈的评论显示信息
  public static final String DOLIKE=SERVLET_URL +"appcf/doLike.do?";  //点赞
  public static final String DOCOMMENT=SERVLET_URL +"appcf/doComment.do?";  //评论

  /** 锁*/
  public static final String GETLOCK=SERVLET_URL +"appcity/getLock.do?";
  public static final String GETCONTACT=SERVLET_URL +"appcity/getContact.do?";

  /** 支付*/
  public static final String ADDORDER=SERVLET_URL +"appPay/eAppWinXinPay.do";
  /**
   * Same final segment as ADDORDER but under appBillPay rather than appPay, so the two constants
   * reach different folders of the base.
   */
  public static final String EAPPWINXINPAY=SERVLET_URL +"appBillPay/eAppWinXinPay.do";
  public static final String SEARCHCOMMUNITY =SERVLET_URL +"appcity/searchCommunity?";
  public static final String CHENKYHQ=SERVLET_URL +"appOto/chenkYhq.do?";  //检查优惠券
  public static final String GETMYYHQ=SERVLET_URL +"appOto/getMyYhq.do?"; //查询我的优惠券
  public static final String GETORDERBYUSERID=SERVLET_URL +"appOto/getOrderByUserId.do?"; //根据用户查询订单
  public static final String GENPREPAYID=SERVLET_URL +"/appwxPay/genPrePayId";  //添加微信支付订单
  /**
   * The appwxPay group takes query pairs after "?", except GENPREPAYID, which has neither a "?"
   * nor a single-slash join.
   */
  public static final String QUERYALLUNITBYUSERID=SERVLET_URL +"appwxPay/queryAllUnitByUserId?";  //查询用户所有单元信息
  public static final String QUERYCOMRATE=SERVLET_URL +"appwxPay/queryComRate?";  //查询社区物业管理费

  /** 开门认脸*/
  public static final String GETFACES=SERVLET_URL +"appface/getFaces.do?"; //获取脸部特征
  public static final String ADDFEATURE=SERVLET_URL +"appface/addFeature.do"; //添加人脸特征 (可视访客)
  public static final String ADDFEATUREFORCHANNEL=SERVLET_URL +"appface/addFeatureForChannel?"; //访客扫脸 根据频道添加
  public static final String DELFACE=SERVLET_URL +"/appface/delFace?";  //删除人脸
  /**
   * Resolves to the same "appface/delFace" name as DELFACE but with ".do" and a single slash, so
   * the two are distinct addresses.
   */
  public static final String UPDATEGUESTFACESTATUS=SERVLET_URL +"appface/delFace.do?"; //更新访客人脸状态


  /** 单元*/
  public static final String GETUNIT=SERVLET_URL +"appcity/getUnit.do?";          //查询可视化对讲
  /**
   * The second constant in the appLandlord folder, alongside EDITLEASEHOUSE.
   */
  public static final String GETALLCOMPANY=SERVLET_URL +"appLandlord/getAllCompany.do?";          //获取全部公司
  public static final String UPDATEUNITUSERCALL=SERVLET_URL+"/appcity/updateUnitUserCall";          //是否可以呼叫

  /** 蓝牙开门*/
  public static final String SETBLUETOOTHMAC=SERVLET_URL +"appcity/appSetBluetoothMac.do?";
  /**
   * Differs from SETBLUETOOTHMAC only in the verb of the servlet name; both expect query pairs
   * after "?".
   */
  public static final String GETBLUETOOTHMAC=SERVLET_URL +"appcity/appGetBluetoothMac.do?";

  /** 日志上传*/
  public static final String APPLOGUPLOAD = SERVLET_URL+"appLog/addLog.do?";


//////////////////////////////////////////////////////停车场////////////////////////////////////////////////////////////////
  /** 锁车*/
  public static final String MONTHCARDLOCKCAR = SERVLET_URL +"apppark/lockCar.do?";
  /** 解锁车辆*/
  public static final String MONTHCARDNOLOCKCAR = SERVLET_URL +"apppark/unLockCar.do?";
  /** 车位 */
  public static final String PARKSPACE = SERVLET_URL +"apppark/parkSpace.do?";
  /** 取消月卡申请 */
  public static final String CANCLEMONTHCARDAPPLY = SERVLET_URL +"apppark/failMonthCar.do?";
  /** 获取我的车辆 */
  public static final String GETMYCARAPPLY = SERVLET_URL +"apppark/getMyCar.do?";
  /** 月卡申请*/
  public static final String MONTHCARDAPPLY=SERVLET_URL +"apppark/applyMonthCar.do?";
  /** 添加我的车辆*/
  public static final String ADDCARAPPLY=SERVLET_URL +"apppark/addMyCar.do?";
  /** 删除我的车辆*/
  public static final String DELETENOMONTHCARD=SERVLET_URL +"apppark/delMyCar.do?";
  /** 添加住户进停车场系统*/
  public static final String ADDPERSON=CAR_SERVLET_URL +"/ApiPlatform/AddPerson";
  /** 添加月卡车辆*/
  public static final String ADDMONTHCAR=CAR_SERVLET_URL +"/ApiPlatform/AddMonthCar";
}
