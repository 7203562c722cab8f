/*
 * Keeps one shared MQTT connection to a device shadow. It fetches broker settings over HTTP,
 * builds the shadow client, and rebuilds the client when the connection drops. Outgoing
 * desired-state maps go into a bounded queue that one executor thread drains; each publish carries
 * a request version, and a successful publish posts an MqttEvent. Incoming reported states are
 * skipped when they repeat the previous one, and the rest are sent to EventBus as typed responses
 * chosen by their action field. Bind, online and login events become their own EventBus posts.
 * connectToShadow must run first, because publishes are dropped while no client exists.
 */
package com.ixtero.base.iot;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtero.base.analysis.HttpCallback;
import com.ixtero.base.biz.BizResponse;
import com.ixtero.base.biz.Body;
import com.ixtero.base.iot.bean.ControlCookingModel;
import com.ixtero.base.iot.book.ControlCookingBookModel;
import com.ixtero.base.iot.newBean.CookTempListResponse;
import com.ixtero.base.iot.newBean.NewShadowResponse;
import com.ixtero.base.manager.OkHttpRequestManager;
import com.ixtero.base.utils.ContextUtils;
import com.ixtero.base.utils.MD5Util;
import com.ixtero.base.utils.SpUtils;
import com.ixtero.base.utils.SystemUtils;
import com.ixtero.iot.android.sdk.biz.GlzBizCallback;
import com.ixtero.iot.android.sdk.biz.GlzBizMqttClient;
import com.ixtero.iot.android.sdk.biz.model.BizMessageBo;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttOptions;
import com.ixtero.iot.android.sdk.mqtt.GlzMqttStats;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttConnection;
import com.ixtero.iot.android.sdk.mqtt.IGlzMqttStateCallback;
import com.ixtero.iot.android.sdk.mqtt.MqttConnectionState;
import com.ixtero.iot.android.sdk.shadow.GlzShadowCallback;
import com.ixtero.iot.android.sdk.shadow.GlzShadowClient;
import com.ixtero.iot.android.sdk.shadow.GlzShadowConfig;
import com.ixtero.iot.android.sdk.shadow.GlzShadowException;
import com.ixtero.iot.android.sdk.shadow.IGlzShadowCallback;
import com.ixtero.iot.android.sdk.shadow.model.DesiredMessageBo;
import com.ixtero.iot.android.sdk.shadow.model.ReportedMessageBo;
import com.ixtero.iot.android.sdk.shadow.model.StateDesiredBo;
import com.ixtero.xlog.XLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class GlzShadowManager {
    private static final String TAG = "GlzShadowManager";
    private static final String SHADOW_ACTION = "action";
    /**
     * bizErrorCode
     */
    private static final String SHADOW_BIZ_ERROR_CODE = "bizErrorCode";
    /**
     * 获取影子命令
     */
    private static final int SHADOW_ACTION_GET = 1;
    public static final int SHADOW_ACTION_CANCEL_COOK = 6;
    /**
     * 获取影子模版名称列表
     */
    private static final int SHADOW_ACTION_TEMP_LIST = 2;

    private static final int CLOSED_OR_RESTART = 0;

    /**
     * 修改烤箱参数
     * 预热 | 其他烹饪模式
     */
    private static final int COOK_MODIFY_PARAMS = 5;

    /**
     * 开始烹饪
     */
    private static final int START_COOK = 4;
    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static GlzShadowManager mInstance = null;
    private GlzShadowClient mClient;
    /**
     * Shared by the shadow client and the business-event client.
     */
    private IGlzMqttConnection mGlzMqttConnection;
    public static final String serverURI = "tcp://203.0.113.10:1883";

    //bind user phone number
    private int bindPhoneNum = 0;
    /**
     * Stored by connectToShadow so that a rebuild after Disconnected can fetch the config again
     * with the same ids.
     */
    private String mUid, mDid;
    //control version
    private int mVersion = 0;

    /**
     * Version sent with each desired publish; updateVersion builds it from the local counter plus
     * a random part.
     */
    private int mRequestVersion = 0;
    /**
     * 菜谱
     */
    public static final int SEND_ORDER_COOK_BOOK = 1;

    /**
     * 其他烹饪模式
     */
    public static final int SEND_ORDER_OTHER_COOK_MODE = 2;

    /**
     * Written by the MQTT state callback and read through getMqttConnectState; it stays Connecting
     * until the first state change arrives.
     */
    public MqttConnectionState mConnectionState = MqttConnectionState.Connecting;

    //缓存发送的对象
    private final LinkedBlockingQueue<PublishBean> mTasks = new LinkedBlockingQueue<>(1000);

    //线程池的构造方法，用于定义线程
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();

    /**
     * Volatile because the drain loop reads it on the executor thread; it becomes false only when
     * that loop is interrupted, and addData then rejects items.
     */
    private volatile boolean bRunning = true;

    private boolean isReceiveShadowMessage = true;

    private Future<?> serviceThreadStatus = null;

    private String mLastPublicshMD5;

    /**
     * 上一次report MD5值
     */
    private String mLastReportMd5;

    private GlzShadowManager() {
    }

    /**
     * Double-checked lazy creation that locks on the class only while no instance exists yet.
     */
    public static GlzShadowManager getInstance() {
        if (mInstance == null) {
            synchronized (GlzShadowManager.class) {
                if (mInstance == null) {
                    mInstance = new GlzShadowManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Bumps the local counter and adds a random multiple of 10000: counter 3 with random 42 gives
     * 3 + 420000 = 420003, so the low four digits follow the counter while it stays below 10000.
     */
    private void updateVersion() {
        mVersion++;
        mRequestVersion = mVersion + ((new Random()).nextInt(10000) * 10000);
    }


    /**
     * Schedules the drain loop every 20 ms, but each run keeps looping until bRunning is false, so
     * the next run starts only after the loop exits. The Thread is used only as a Runnable, so its
     * body runs on the executor's thread and the name publishThread is never applied.
     */
    public void init() {
        mExecutorService.scheduleAtFixedRate(new Thread(new Runnable() {
            @Override
            public void run() {
                while (bRunning) {
                    try {
                        // Blocks until an item is queued; an interrupt ends the loop and clears
                        // bRunning.
                        PublishBean bean = mTasks.take();
                        // Errors from one item are caught here so the loop keeps draining the
                        // items after it.
                        try {
                            XLog.tag(TAG).d("init per 20 second report data = " + mConnectionState.name());
                            //不管前面是否正常，只要队列中有缓存，就执行处理策略并发送
                            realReportData(bean.data);
                        } catch (Exception e) {
                            XLog.tag(TAG).e( "任务处理发生错误");
                        }
                    } catch (InterruptedException e) {
                        XLog.tag(TAG).e( "服务停止，退出");
                        bRunning = false;
                    }
                }
            }
        }, "publishThread"), 0, 20, TimeUnit.MILLISECONDS);

    }

    /**
     * The ids are stored before the early return, so a later rebuild uses the newest ids even when
     * a client already exists.
     */
    public void connectToShadow(String did, String uid) {
        mDid = did;
        mUid = uid;
        if (mClient != null) {
            XLog.tag(TAG).e( "connectToShadow: mClient != null");
            return;
        }
        getNetworkMqttConfig(did, uid);
    }

    public MqttConnectionState getMqttConnectState() {
        return mConnectionState;
    }

    public GlzMqttStats getStats() {
        // Null until getNetworkMqttConfig builds a client, and null again after release.
        return mClient == null ? null : mClient.getStats();
    }

    /**
     * Both subscriptions rely on mClient and mGlzMqttConnection, which getNetworkMqttConfig sets
     * first.
     */
    private void subscribeToShadow(String did, String uid) {
        //订阅期望状态
        subscribeDesired();
        //订阅其他事件
        subscribeEvent(did, uid);
    }

    //订阅业务事件
    private void subscribeEvent(String did, String uid) {
        // A new business client wrapping the shared connection is created on each call.
        new GlzBizMqttClient(mGlzMqttConnection).subscribe(uid, did, new GlzBizCallback<BizMessageBo>() {
            @Override
            public void onMessageArrived(BizMessageBo bo) {
                // Round-trips the message through Gson JSON so it can be read as a BizResponse.
                String json = new Gson().toJson(bo);
                XLog.tag(TAG).e( "subscribeEvent json result = " + json);
                BizResponse response = new Gson().fromJson(json,BizResponse.class);
                if(response!=null){
                    // Only bindType, onlineType and loginType are handled; other event types are
                    // only logged.
                    String eventType = response.getEventType();
                    Body body = response.getBody();
                    //判断绑定状态
                    if(eventType.equals("bindType")){
                        XLog.tag(TAG).e( "bindType unbind already execute");
                        EventBus.getDefault().post(new BindStatus(body.isBind()));
                    }else if(eventType.equals("onlineType")){
                        XLog.tag(TAG).e( "onlineType offLine already execute isOnLine = "+body.isOnline());
                        EventBus.getDefault().post(new DeviceOnlineState(body.isOnline()));
                    }else if(eventType.equals("loginType")){
                        // A loginType event posts LoginState(false) only when its mobile id equals
                        // this device's id; events with other ids are ignored.
                        String ownMid = SystemUtils.getUniqueIdentificationCode(ContextUtils.getContext());
                        if(body.getMobileId().equals(ownMid)){
                            //参加登陆业务所在设备mid
                            XLog.tag(TAG).e( "single login program execute");
                            EventBus.getDefault().post(new LoginState(false));
                        }else{
                            XLog.tag(TAG).e( "already login, Don't need login");
                            // do nothing
                        }
                    }
                }
            }
        });
    }


    /**
     * 对象转Map，原来的数据类型不变
     *
     * @param obj
     * @return
     */
    private static Map<String, Object> objectToMap(Object obj) {
        // Serializes with Gson and parses the result with fastjson. Fields that Gson skips, such
        // as nulls by default, are missing from the map, and nested objects stay fastjson
        // JSONObjects.
        JSONObject jsonObject = JSON.parseObject(new Gson().toJson(obj));
        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * Runs on the drain thread and publishes the map as the desired part of a DesiredMessageBo.
     * When no client exists or the map is empty, the item is dropped and the version does not
     * advance.
     */
    private void realReportData(Map<String, Object> data){
        //判断mClient是否创建
        if (mClient == null) {
            XLog.tag(TAG).e( "mClient == null");
            return;
        }
        if (data.size() == 0) {
            XLog.tag(TAG).e( "data.size() == 0");
            return;
        }
        DesiredMessageBo message = new DesiredMessageBo();
        StateDesiredBo stateDesiredBo = new StateDesiredBo();
        stateDesiredBo.setDesired(data);
        message.setState(stateDesiredBo);
        // Uses the version set by the last updateVersion call, which ran either at client creation
        // or after the previous publish.
        message.setVersion(mRequestVersion);
        mClient.publishDesired(message, new IGlzShadowCallback() {
            @Override
            public void onSuccess(String topic) {
                XLog.tag(TAG).d( "publishReported onSuccess:" + topic);
                // Listeners get the topic of each successful publish; failures are only logged.
                EventBus.getDefault().post(new MqttEvent(topic));
            }

            @Override
            public void onFailure(String s, GlzShadowException e) {
                XLog.tag(TAG).e( "publishReported onFailure:" + s + "," + e.getMessage());
            }
        });
        // Advancing right after each publish gives every queued map a different request version.
        updateVersion();
    }

    /**
     * Returns false without queuing when the drain loop has stopped or the queue already holds
     * 1000 items, since offer does not wait for space.
     */
    public boolean addData(PublishBean bean) {
        if (!bRunning) {
            XLog.tag(TAG).e( "GlzShadowManager", "service is stop");
            return false;
        }

        boolean result = mTasks.offer(bean);
        if (!result) {
            XLog.tag(TAG).e( "GlzShadowManager", "添加任务到队列失败");
        }

        return result;
    }

    //将数据发送数据接口
    public synchronized void reportData(Map<String, Object> data) {
        if (!bRunning) {
            init();
        }
        //request
        Map<String, Object> request = data;
        // The map is queued by reference, so callers must not change it after this call.
        PublishBean bean = new PublishBean(request);
        addData(bean);
    }

    /**
     * @param type               publish type
     * @param cookingBookModel   cookingBookModel
     * @param controlCookingModel controlCookingModel
     */
    public void publishToUpdate(int type, ControlCookingBookModel cookingBookModel, ControlCookingModel controlCookingModel) {
        // Returns before anything is queued while no client exists.
        if (mClient == null) {
            XLog.tag(TAG).e( "publishToUpdate mClient is null");
            return;
        }
        XLog.tag(TAG).d( "publishToUpdate type = " + type + " &cookingBookModel = " + cookingBookModel + " &controlCookingModel = " + controlCookingModel);
        Map<String, Object> map = null;
        // Type SEND_ORDER_COOK_BOOK reads cookingBookModel and SEND_ORDER_OTHER_COOK_MODE reads
        // controlCookingModel. The other model is not touched and may be null, as it is in
        // synShadowInfo. Any other type throws.
        if (type == SEND_ORDER_COOK_BOOK) {
            map = objectToMap(cookingBookModel.state.desired);
        } else if (type == SEND_ORDER_OTHER_COOK_MODE) {
            map = objectToMap(controlCookingModel.state.desired);
        } else {
            throw new IllegalArgumentException("Not choose type, so must selected publish type");
        }
        // Serialized here only for the log line.
        String publish = new Gson().toJson(map);
        XLog.tag(TAG).e( "publishToUpdate result = " + publish);
        reportData(map);
    }

    /**
     * Pushes the stored global shadow info before listening for reported state. The push goes
     * through the queue, so it is sent only when the drain loop runs.
     */
    public void subscribeDesired() {
        if (mClient == null) {
            XLog.tag(TAG).d("mClient object is null");
            return;
        }
        //同步影子信息
        synShadowInfo();
        XLog.tag(TAG).d( "subscribeDesired message");
        mClient.subscribeReported(new GlzShadowCallback<ReportedMessageBo>() {
            @Override
            public void onMessageArrived(ReportedMessageBo reportedMessageBo) {
                String reportGson = new Gson().toJson(reportedMessageBo);
                XLog.tag(TAG).d( "subscribeReport onMessageArrived json = " + reportGson);

                // A report whose JSON hashes the same as the last handled report is skipped, so
                // only back-to-back duplicates are filtered.
                String md5 = MD5Util.Companion.getMD5(reportGson);
                XLog.tag(TAG).e( "subscribeReport md5 = " + md5 + ", subscribeReport mLastReportMd5 = " + mLastReportMd5);
                if (md5.equals(mLastReportMd5)) {
                    XLog.tag(TAG).e( "subscribeReport same md5");
                    return;
                }

                mLastReportMd5 = md5;
                // The action is read from the reported state alone, but the response classes are
                // parsed from the whole message JSON.
                Map<String, Object> objectMap = objectToMap(reportedMessageBo.getState().getReported());
                if (objectMap.containsKey(SHADOW_ACTION)) {
                    Integer action = (Integer) objectMap.get(SHADOW_ACTION);
                    XLog.tag(TAG).e( "subscribeReport contain action value = " + action.intValue());
                    // SHADOW_ACTION_GET, COOK_MODIFY_PARAMS, SHADOW_ACTION_CANCEL_COOK, START_COOK
                    // and CLOSED_OR_RESTART each post a NewShadowResponse. SHADOW_ACTION_TEMP_LIST
                    // posts a CookTempListResponse, and any other action value posts nothing.
                    if (action != null && action == SHADOW_ACTION_GET) {
                        XLog.tag(TAG).e( "the first time get shadaw all message status = " + action);
                        NewShadowResponse response =  new Gson().fromJson(reportGson,NewShadowResponse.class);
                        EventBus.getDefault().post(response);
                    }
                    //模版名称列表
                    else if (action != null && action == SHADOW_ACTION_TEMP_LIST) {
                        XLog.tag(TAG).e( "subscribeReport is tempList");
                        CookTempListResponse response = new Gson().fromJson(reportGson,CookTempListResponse.class);
                        EventBus.getDefault().post(response);
                    }
                    //设置预热参数成功
                    else if (action != null && action == COOK_MODIFY_PARAMS) {
                        XLog.tag(TAG).e( "cooking action  &action ret = " + action);
                        NewShadowResponse response =  new Gson().fromJson(reportGson,NewShadowResponse.class);
                        EventBus.getDefault().post(response);

                    } else if (action != null && action == SHADOW_ACTION_CANCEL_COOK) {
                        XLog.tag(TAG).e( "cancel cook logic not solved");
                        NewShadowResponse response =  new Gson().fromJson(reportGson,NewShadowResponse.class);
                        EventBus.getDefault().post(response);
                    }
                    //开始烹饪
                    else if (action != null && action == START_COOK) {
                        XLog.tag(TAG).e( "subscribeReport isn't tempList &action = " + action);
                        NewShadowResponse response =  new Gson().fromJson(reportGson,NewShadowResponse.class);
                        EventBus.getDefault().post(response);
                    } else if (action != null && action == CLOSED_OR_RESTART) {
                        NewShadowResponse response =  new Gson().fromJson(reportGson,NewShadowResponse.class);
                        EventBus.getDefault().post(response);
                    }

                } else if (objectMap.containsKey(SHADOW_BIZ_ERROR_CODE)) {
                    // A report with no action but with a bizErrorCode is only logged.
                    XLog.tag(TAG).e( "bizErrorCode = " + objectMap.get(SHADOW_BIZ_ERROR_CODE));
                } else {
                    // A report that has neither key throws from inside the subscription callback.
                    throw new IllegalArgumentException("没有收到action");
                }
            }
        });
    }

    /**
     * After release, mClient is null, so publishes are dropped until getNetworkMqttConfig builds a
     * new client.
     */
    public void release() {
            if (mClient != null) {
                // Cleared before close: close reports Disconnected, whose handler releases again while mClient is set.
                GlzShadowClient client = mClient;
                mClient = null;
                client.close();
            }

        if(mExecutorService != null && !mExecutorService.isShutdown())
            {
                mExecutorService.shutdown();
            }
        }

    /**
     *  获取mqttConfig
     */
    private void getNetworkMqttConfig(final String did, final String uid){
        //request url
        String requestUrl = "https://api.vendor.example/app/v1.0/sys/config/infos" + "?type=" + "APP";
        XLog.tag(TAG).d( "requestUrl params = "+requestUrl);
        // The request is asynchronous and the client is built in onSuccess, so connectToShadow
        // returns before any connection exists.
        OkHttpRequestManager.getInstance().get(requestUrl, new HttpCallback<MqttConfigBean>() {
           @Override
           public void onFailure(Throwable throwable) {
               // A failed request is only logged and no retry is scheduled, so mClient stays null.
               XLog.tag(TAG).e( "getNetworkMqttConfig onFailure exception = "+throwable.toString());
           }

           @Override
           public void onSuccess(MqttConfigBean data) {
               // A nonzero code stops here, and mClient stays null.
               if(data.getCode()!=0){
                   XLog.tag(TAG).e( "onSuccess code isn't equal zero, so get mqtt config is fail");
                   return;
               }
               //save mqtt config data
               for(MqttConfigParamBean bean : data.getData()){
                   // Only the first entry typed APP is stored. If no entry matches, the value
                   // already stored under mqttConfig is read below.
                   String type = bean.getType();
                   if("APP".equals(type)){
                       saveMqttConfig(bean.getParam_value());
                       break;
                   }
               }

               //connect
               //1.获取参数
               MqttConfigInfoBean mMqttConfigInfoBean = getloaclMqttConfig();
               XLog.tag(TAG).d("connectToShadow params did = "+did+" uid = "+uid);

                //2.初始化MQTT连接参数
               String mqttClientID = String.format("app_android_%s_%d", uid, System.currentTimeMillis());
               // The current time in ms is added after the uid, so each connection gets a new id:
               // uid u1 at time 123456 gives app_android_u1_123456.
               XLog.tag(TAG).d("connectToShadow params mqttClientID = "+mqttClientID);

               //地址
               String urlResult = "tcp://"+mMqttConfigInfoBean.getHost()+":"+mMqttConfigInfoBean.getPort();
               XLog.tag(TAG).d( "url result = "+urlResult);
               final GlzMqttOptions options = GlzMqttOptions.builder()
                       .clientId(mqttClientID)
                       .serverURI(urlResult)
                       .sslVerifyEnabled(true)
                       .build();
               // Stored in a field so that the business-event client reuses this connection.
               mGlzMqttConnection = new GlzMqttConnection(options);

               //3.配置清单文件
               final GlzShadowConfig config = GlzShadowConfig.builder()
                       .did(did)
                       .uid(uid)
                       .mid(SystemUtils.getUniqueIdentificationCode(ContextUtils.getContext()))
                       .build();

               //4.初始化mClient对象
               updateVersion();
               // An exception while building the client, subscribing or starting the drain loop is
               // only logged.
               try {
                   mClient = new GlzShadowClient(config, mGlzMqttConnection, new IGlzMqttStateCallback() {
                       @Override
                       public void onStateChanged(MqttConnectionState state, Throwable exception) {
                           if (null != exception) {
                               XLog.tag(TAG).e( "connectToShadow exception = "+exception.toString());
                           }
                           // Every state is recorded, including states that need no further action
                           // here.
                           mConnectionState = state;
                           if (state.equals(MqttConnectionState.Connected)) {
                               XLog.tag(TAG).e( "onStateChanged state = "+state.name());
                           } else if (state.equals(MqttConnectionState.Disconnected)) {
                               if (null != exception) {
                                   XLog.tag(TAG).e( "onStateChanged state = "+state.name()+" exception = "+exception.toString());
                               }
                               //需要进行mClient的重建
                               if(mClient!=null){
                                   // The rebuild runs only while a client is set. It then fetches
                                   // the config again with the ids last stored by connectToShadow.
                                   release();
                                   //get Mqtt Config and connect
                                   getNetworkMqttConfig(mDid,mUid);
                               }
                           }
                       }
                   });
                   //subscribe other event
                   subscribeToShadow(did, uid);
                   //init
                   init();

               } catch (Exception e) {
                   XLog.tag(TAG).e( "connectToShadow exception"+e.getMessage());
               }
           }
       });
    }

    /**
     * Publishes the app's stored global shadow info as an other-cook-mode desired state; nothing
     * is sent while no client exists.
     */
    public void synShadowInfo(){
        ControlCookingModel controlCookingModel = CookSettingConfig.getInstance().getGlobalShadowInfo();
        publishToUpdate(SEND_ORDER_OTHER_COOK_MODE,null,controlCookingModel);
    }


    /**
     * 保存接口二的数据
     * @param  param_value 对应的key的value值
     */
    private void saveMqttConfig(String param_value){
        // A null value is not saved, so any config stored earlier stays in place.
        if(param_value!=null && param_value instanceof String){
            SpUtils.getInstance().put("mqttConfig",param_value);
        }
    }

    /**
     * 读取缓存的mqtt配置
     * @return  MqttConfigInfoBean返回对应的类型
     */
    private MqttConfigInfoBean getloaclMqttConfig(){
        // Reads back the JSON string stored by saveMqttConfig and parses it with Gson.
        String json = SpUtils.getInstance().getString("mqttConfig");
        return new Gson().fromJson(json,MqttConfigInfoBean.class);
    }
}
