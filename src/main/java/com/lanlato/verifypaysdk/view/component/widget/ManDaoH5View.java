package com.lanlato.verifypaysdk.view.component.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlato.verifypaysdk.view.component.bean.CodecBean;
import com.lanlato.verifypaysdk.view.component.bean.RemoteBean;
import com.lanlato.verifypaysdk.view.component.bean.StorageBean;
import com.lanlato.verifypaysdk.view.component.bean.UIBean;
import com.lanlato.verifypaysdk.view.component.extend.AH5ViewHandler;
import com.lanlato.verifypaysdk.view.component.utils.DataUtils;
import com.lanlato.verifypaysdk.view.component.utils.IdiUtils;
import com.lanlato.verifypaysdk.view.component.utils.LogUtils;
import com.lanlato.verifypaysdk.view.component.utils.RequestUtils;
import com.lanlato.verifypaysdk.view.component.utils.SPUtils;
import com.lanlato.verifypaysdk.view.component.utils.UiUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Vertical LinearLayout that holds the title bar above the WebView once initChild runs; the
 * context is cast to Activity whenever the page, a button or the timeout closes the screen, so it
 * must be an Activity.
 */
public class ManDaoH5View extends LinearLayout {

	/**
	 * Initial address passed to initChild; a bridge URL is acted on only when the current page's
	 * host equals this address's host.
	 */
	private String url;
	private WebView webView;
	/**
	 * Last title the page reported through onReceivedTitle; NavTitle shows it when neither a main
	 * title nor a main icon is given.
	 */
	private String webTitle;
	private RelativeLayout titleBorder;
	private ImageView leftImg;
	private TextView leftTitle;
	private TextView centerTitle;
	private ImageView centerImg;
	private TextView centerSubTitle;
	private TextView rightTitle;
	private ImageView rightImg;
	private View lineView;
	/**
	 * Load timer for the current page; it is replaced on each page start and cancelled when the
	 * page finishes or times out.
	 */
	private Timer timer;
	
	/**
	 * Used on the pre-API-19 route only: maps a request id to its module/method/id triple, so
	 * onJsPrompt, which receives the id as the prompt's default value, can tell which request an
	 * answer belongs to.
	 */
	private Map<String, String[]> promptMap = new HashMap<String, String[]>();

	/**
	 * Request id and actions saved by the last NavTitle call; title-bar taps and goBack answer
	 * that request with the matching action, and an empty action means NavTitle set none.
	 */
	String leftRid = "";
	String leftAction = "";
	String rightRid = "";
	String rightAction = ""; 
	/**
	 * Working state of the request being handled; handleResult overwrites these on every call and
	 * the Confirm buttons write the status fields again when tapped, so replies sent later capture
	 * the id in a final local first.
	 */
	String module = "";
	String method = "";
	String rid = "";
	String status = "";
	String failreson = "";
	Object data = null;
	/**
	 * Seconds left on the load timer, counted down by the timer thread from pageTimeout; both stay
	 * at 5 when the AttributeSet constructor is used.
	 */
	private int time = 5;
	private int pageTimeout = 5;
	private Context context;
	/**
	 * Host callbacks for new windows, loading state, Init data, load finish, load error and exit;
	 * the AttributeSet constructor leaves it unset.
	 */
	private AH5ViewHandler handler;
	
	/**
	 * Built with no Looper argument, so it runs on the thread that creates the view; the timer
	 * task posts what 1 here to close the Activity, show a network-timeout toast and stop the
	 * timer on this thread rather than on the timer thread.
	 */
	private Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					((Activity) context).finish();
					Toast.makeText(context, "网络连接超时，请检查您的网络",Toast.LENGTH_SHORT).show();
					timer.cancel();
					timer.purge();
					
					break;
				default:
					break;
			}
		}
		
	};
	
	/**
	 * time sets both the starting countdown and the value that each page start resets it to.
	 */
	public ManDaoH5View(Context context,AH5ViewHandler handler,int time) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.time = time;
		this.pageTimeout = time;
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	public ManDaoH5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOrientation(LinearLayout.VERTICAL);
	}
	
	private void handRequest(String url) {
		
		String nativeUrl = url.substring(url.indexOf("//") + 2);
		
		callJSMethodForReturnValue(nativeUrl);
	}
	
	/**
	 * Delivers Ajax results: msg.obj is a four-element array in jsRequestCallback's argument order
	 * (id, status, reason, data), so the reply to the page is sent from this handler's thread.
	 */
	Handler myHandler = new Handler() {  
        public void handleMessage(Message msg) {     
        	switch (msg.what) {
			case 1:
				//接到消息后处理：消息带着它那次请求的id与结果
				String[] answer = (String[]) msg.obj;
				jsRequestCallback(answer[0],answer[1],answer[2],answer[3]);
				break;
			}
        }  
	};
	
	/**
	 * Splitting with limit 3 yields module, method and id, and any further slashes stay in the id;
	 * a path with fewer than three parts fails on paths[2]. Both routes ask the page for the
	 * parameters held under that id.
	 */
	private void callJSMethodForReturnValue(String path) {

		if (Build.VERSION.SDK_INT >= 19) {
			//传的字符串数组
			String[] paths = path.split("/", 3);
			
			LogUtils.d("paths:" + paths[0] + "..." + paths[1] + "...." + paths[2]);
			
			String jsMethodString = "mandaobridge.getParams('" + paths[2] + "')";
		
			// evaluateJavascript hands back the JavaScript result encoded as JSON, so a string
			// result arrives wrapped in quotes with its inner quotes escaped; analyParams undoes
			// that.
			webView.evaluateJavascript(jsMethodString, new ValueCallback() {


				public void handleJsReturnValue (String s) {
					LogUtils.d("调用js返回值:" + paths[2] + "--" + s);
					
					analyParams(paths,s);
				}

				@Override
				public void onReceiveValue(Object value) {
					handleJsReturnValue((String) value);
				}
			});
		} else {
		
			// Below API 19 there is no return value, so the triple is stored under its id and the
			// answer is expected later through onJsPrompt.
			String[] paths = path.split("/", 3);
			promptMap.put(paths[2], paths);
		
			webView.loadUrl("javascript:mandaobridge.getParams('!" + paths[2] + "')");
			LogUtils.d("Prompt请求:mandaobridge.getParams('!" + paths[2] + "')");
		}
	}

	/**
	 * Turns the JSON-encoded string back into raw JSON text: "{\"key\":\"k\"}" with its outer
	 * quotes and escaped quotes becomes {"key":"k"}. An empty string fails on charAt(0);
	 * onJsPrompt skips empty messages before calling here.
	 */
	private void analyParams(String[] paths, String params) {
		//处理调用js返回值去掉斜杠&双引号
		params = params.replace("\\\"", "\"");
		if (params.charAt(0) == '\"') {
			params = params.substring(1);
		}
		
		if (params.charAt(params.length() - 1) == '\"') {
			params = params.substring( 0, params.length() - 1);
		}
		LogUtils.d("调用js返回值去掉反斜杠&双引号:" + params);
		handleResult(paths,params);
	}
	

	/**
	 * Dispatches one request. Branches that only set status, failreson and data (Storage, Codec,
	 * Device Env, UI Init) fall through to the reply at the end; every branch that returns either
	 * replies later on its own (Ajax, Confirm) or sends no reply.
	 */
	private void handleResult(String[] paths, String params) {

		module = paths[0];
		method = paths[1];
		rid = paths[2];
		
		LogUtils.d("+++++method:" + method);

		if (module.equals("Storage")) {
			
			// Parsed only for its key; SaveData stores the whole parameter JSON under that key, so
			// saving {"key":"k","data":"v"} lets a later ReadData of k return v.
			StorageBean s = new Gson().fromJson(params, StorageBean.class);
			
			if (method.equals("SaveData")) {
				SPUtils.setParam(context, s.key, params);
				status = "1";
				failreson = "";
				data = "";
				
			} else if (method.equals("ReadData")) {
				
				String key = s.key;
				// A missing key reads as the empty string; if that or any stored text gives no
				// map, the reply still has status 1, with empty data.
				String json = SPUtils.getParam(context, key, "");
				Map<String, Object> map = DataUtils.jsonToMap(json);
				if (map != null) {
					status = "1";
					failreson = "";
					data = (String) map.get("data");
				} else {
					status = "1";
					failreson = "";
					data = "";
				}
			}
			
			
		} else if (module.equals("Codec")) {
			
			CodecBean c = new Gson().fromJson(params, CodecBean.class);
				
			if (method.equals("Encode")) {
				String type = c.type;
				if (type.equals("base64")) {
					
				} else if (type.equals("threedes")) {
					
				} else if (type.equals("rsa")) {
					
				}
				
				
				status = "1";
				failreson = "";
				data = "加密后的数据data";
				
			} else if (method.equals("Decode")) {
	
				String type = c.type;
				if (type.equals("base64")) {
					
				} else if (type.equals("threedes")) {
					
				} else if (type.equals("rsa")) {
					
				}
				
				status = "1";
				failreson = "";
				data = "解密后的数据data";
			}
		} else if (module.equals("Remote")) {
			
			// Copied to a final local because the rid field is overwritten by any request handled
			// before the HTTP response arrives.
			final String ajaxRid = rid;
			final RemoteBean r = new Gson().fromJson(params, RemoteBean.class);
			
			LogUtils.d("Remote-post请求::" + r.params);
			
			if(method.equals("Ajax")){
				LogUtils.d("Ajax请求");
				RequestUtils sendUtils = new RequestUtils(){
					@Override
					public void setResponseInfo(String response) {
						String ajaxState, ajaxReson, ajaxData;
						LogUtils.d("Remote-post请求:response:" + response);
						if(response!=null&&!"".equals(response)){
							ajaxState = "1";
							ajaxReson = "";
							// A non-empty body is returned Base64-encoded without line breaks,
							// using the platform default charset; a null or empty body is reported
							// as status 0 with a failure reason.
							ajaxData = Base64.encodeToString(response.getBytes(),Base64.NO_WRAP);
						}else{
							ajaxState = "0";
							ajaxReson = "ajax请求异常";
							ajaxData = "";
						}

						myHandler.obtainMessage(1, new String[] {ajaxRid, ajaxState, ajaxReson, ajaxData}).sendToTarget();
					}
				};
				LogUtils.d("++++++++++++++++++++url:" + r.url);
				sendUtils.sengPost(r.url,r.params);
			}
			// Returns without the shared reply; the answer arrives later through myHandler, and a
			// Remote method other than Ajax gets no reply at all.
			return;
			
		} else if (module.equals("Device")) {
			
			if (method.equals("Env")) {

				// Env replies with a JSON string holding the app version name, the device model,
				// the fixed platform Android, the OS release and an empty uuid.
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("sdk", DataUtils.getAppVersionName(context));
				map.put("model", android.os.Build.MODEL);
				map.put("platform", "Android");
				map.put("version", android.os.Build.VERSION.RELEASE);
				map.put("uuid", "");
				
				LogUtils.d("设备信息:" + map);
				status = "1";
				failreson = "";
				data = DataUtils.mapToJson(map);
				
				
			} else 	if (method.equals("CellCall")) {
				
				// isDerect must be present as a boolean, since the cast unboxes it; cellnum is
				// appended to tel: as it stands.
				Map<String,Object> map = DataUtils.jsonToMap(params);
				LogUtils.d("电话方式:" + (boolean)map.get("isDerect"));
				
				Intent intent;
				if ((boolean)map.get("isDerect")) {
					
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + map.get("cellnum")));
			        // 没有拨打电话权限则不拨打
			    	if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			    		return;
			    	}
				} else {
						 
					intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + map.get("cellnum")));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}			
				// CellCall sends no reply, so the page gets no callback for it.
				context.startActivity(intent);
				return;
				
			} else {
				return;
			}
		} else if (module.equals("UI")) {
			
			final UIBean u = new Gson().fromJson(params, UIBean.class);
			
			if (method.equals("Alert")) {
				
				// Alert shows a dialog whose button only dismisses it; the page gets no reply.
				new AlertDialog.Builder(context)
				.setTitle(u.options.title)
				.setMessage(u.content)
				.setPositiveButton(u.options.confirmBtn.title, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show(); 
				return;
			
			} else 	if (method.equals("Confirm")) {
				
				// Confirm answers its own request when a button is tapped, with status 1 and data
				// holding the tapped button's action; the id is captured now because the rid field
				// may change before the tap.
				final String confirmRid = rid;
				new AlertDialog.Builder(context)
				.setTitle(u.options.title)  
				.setMessage(u.content) 
				.setPositiveButton(u.options.confirmBtn.title, new DialogInterface.OnClickListener() 
				{  
					public void onClick(DialogInterface dialog, int whichButton)  
					{  
						Map<String,String> m = new HashMap<String,String>();
						m.put("action", u.options.confirmBtn.action);
						
						status = "1";
						failreson = "";
						data = m;
						jsRequestCallback(confirmRid,status,failreson,data);
					}  
				})  
				.setNegativeButton(u.options.cancelBtn.title, new DialogInterface.OnClickListener()   
				{  
					public void onClick(DialogInterface dialog, int whichButton)  
					{  
						Map<String,String> m = new HashMap<String,String>();
						m.put("action", u.options.cancelBtn.action);
						
						status = "1";
						failreson = "";
						data = m;
						jsRequestCallback(confirmRid,status,failreson,data);
					}  
				})  
				.show(); 
				return;
				
			} else if (method.equals("Toast")) {
				
				UiUtils.showToastLong(context, u.content, u.options.duration);
				return;
				
			} else if (method.equals("NavTitle")) {
				
				// Both buttons answer this NavTitle request, so later taps and goBack report their
				// action against this id.
				leftRid = rid;
				rightRid = rid;
				leftAction = u.leftBtn.action;
				rightAction = u.rightBtn.action;
				
				// Color.parseColor throws IllegalArgumentException on a malformed color, and the
				// font sizes below must parse as plain integers.
				titleBorder.setBackgroundColor(Color.parseColor(u.background_color));
				lineView.setBackgroundColor(Color.parseColor(u.splitline_color));
				
				//左标题
				if (!u.leftBtn.title.equals("")) {
					leftTitle.setVisibility(View.VISIBLE);
					leftImg.setVisibility(View.GONE);
					leftTitle.setText(u.leftBtn.title);
					leftTitle.setTextColor(Color.parseColor(u.leftBtn.style.font_color));
					leftTitle.setTextSize(Integer.parseInt(u.leftBtn.style.font_size));
				} else {
					leftTitle.setVisibility(View.GONE);
					leftImg.setVisibility(View.GONE);
				}
				
				//左图片
				if (!u.leftBtn.icon.equals("")) {
					// The icon is applied after the title, so when both are set the icon is shown
					// and the title is hidden.
					leftTitle.setVisibility(View.GONE);
					leftImg.setVisibility(View.VISIBLE);
					new DataUtils().setImageViewBitMap(leftImg, u.leftBtn.icon);
				} else {
					leftImg.setVisibility(View.GONE);
				}

				//主标题
				if (!u.headMain.title.equals("")) {
					// The main area uses the title first, then the icon, and falls back to the
					// page's own title when both are empty.
					centerTitle.setVisibility(View.VISIBLE);
					centerImg.setVisibility(View.GONE);
					centerSubTitle.setVisibility(View.GONE);
					centerTitle.setText(u.headMain.title);
					centerTitle.setTextColor(Color.parseColor(u.headMain.style.font_color));
					centerTitle.setTextSize(Integer.parseInt(u.headMain.style.font_size));
				} else if (!u.headMain.icon.equals("")) {
					centerTitle.setVisibility(View.GONE);
					centerImg.setVisibility(View.VISIBLE);
					centerSubTitle.setVisibility(View.GONE);
					new DataUtils().setImageViewBitMap(centerImg, u.headMain.icon);
				} else {
					centerTitle.setVisibility(View.VISIBLE);
					centerTitle.setText(webTitle);
				}
				
				// A subtitle moves the main title to the top of the bar and the subtitle to its
				// bottom, both centred horizontally, and hides the main icon.
				if (!u.headSub.title.equals("")) {
					centerTitle.setVisibility(View.VISIBLE);
					centerImg.setVisibility(View.GONE);
					centerSubTitle.setVisibility(View.VISIBLE);
					
					RelativeLayout.LayoutParams centerSubTxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					centerSubTxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					centerSubTxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					centerSubTitle.setLayoutParams(centerSubTxParams);
					
					centerSubTitle.setText(u.headSub.title);
					centerSubTitle.setTextColor(Color.parseColor(u.headSub.style.font_color));
					centerSubTitle.setTextSize(Integer.parseInt(u.headSub.style.font_size));
					
					RelativeLayout.LayoutParams centerTxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					centerTxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					centerTxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					centerTitle.setLayoutParams(centerTxParams);	
				}
				
				//右标题
				if (!u.rightBtn.title.equals("")) {
					// The right button changes only when a title or an icon is given; with
					// neither, the right views keep whatever visibility they had, which starts
					// hidden.
					rightTitle.setVisibility(View.VISIBLE);
					rightImg.setVisibility(View.GONE);
					
					rightTitle.setText(u.rightBtn.title);
					rightTitle.setTextColor(Color.parseColor(u.rightBtn.style.font_color));
					rightTitle.setTextSize(Integer.parseInt(u.rightBtn.style.font_size));
				}
				
				//右图片
		        if (!u.rightBtn.icon.equals("")) {
		        	rightTitle.setVisibility(View.GONE);
					rightImg.setVisibility(View.VISIBLE);
					new DataUtils().setImageViewBitMap(rightImg, u.rightBtn.icon);
				}
				return;
				
			} else if (method.equals("JumpTo")) {
				
				// _self loads in this WebView, _new is passed to the host and _browser opens a
				// VIEW intent; every target returns without a reply.
				if (u.target.equals("_self")) {
					webView.loadUrl(u.view);
				} else if (u.target.equals("_new")) {
					handler._new(u.view);
				} else if (u.target.equals("_native")) {
					
				} else if (u.target.equals("_browser")) {
					final Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(u.view);
					intent.setData(content_url);
					context.startActivity(intent);
				}
				return;
				
			} else if (method.equals("Loading")) {
				
				handler.Loading(u.sw);
				return;
				
			} else if (method.equals("Init")) {

				// Init replies with whatever the host's Init returns as data.
				status = "1";
				failreson = "";
				data = handler.Init();
				
			} else if (method.equals("LoadFinish")) {
				
				String msg = "";
				// TextUtils.isEmpty treats null as empty, so a missing rmdata becomes the empty
				// string; the catch covers a null bean, which also leaves msg empty.
				try {
					if (TextUtils.isEmpty(u.rmdata)) {
						msg = "";
			        } else {
			        	msg = u.rmdata;
			        }
				} catch (NullPointerException e) {
					
				}
				LogUtils.d("+++++++++msg:" + msg);
				handler.LoadFinish(msg);
				return;
				
			} else if (method.equals("Exit")) {
				
				LogUtils.d("++++++++++++++++++++退出");
				handler.Exit(u.code,u.message);
				return;
			} else {
				return;
			}
			
		} else if (module.equals("Extend")) {
			
			UIBean u = new Gson().fromJson(params, UIBean.class);
			
			if (method.equals("Call")) {
				
			}
			return;
		} else {
			return;
		}

		// Shared reply for the branches that fell through, built from the fields set above.
		jsRequestCallback(rid,status,failreson,data);
	}
	
	/**
	 * Both arguments pass through JSONObject.quote, so they reach native2web as JavaScript string
	 * literals; the second is the JSON text of a map with status, failreson and data, which the
	 * page receives as a string. Loading a javascript: URL runs the call in the current page.
	 */
	private void jsRequestCallback(String rid,String status,String failreson,Object data) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("status", status);
		map.put("failreson", failreson);
		map.put("data", data);
		
		String param = "javascript:mandaobridge.native2web(" + JSONObject.quote(rid) + ", " + JSONObject.quote(DataUtils.mapToJson(map)) + ")";
		LogUtils.d("+++回调结果:" + param);
	
		webView.loadUrl(param);
	}
	

	/**
	 * The back key prefers the left action, then the right action, and finishes the Activity only
	 * when NavTitle set neither.
	 */
	public void goBack() {
		LogUtils.d("物理返回键点击");
		if (!leftAction.equals("")) {
			LogUtils.d("物理返回键点击1");
			Map<String,String> m = new HashMap<String,String>();
			m.put("action", leftAction);
			jsRequestCallback(leftRid,"1","",m);
		} else {
			if (!rightAction.equals("")) {
				
				Map<String,String> m = new HashMap<String,String>();
				m.put("action", rightAction);
				jsRequestCallback(rightRid,"1","",m);
				
				LogUtils.d("物理返回键点击2");
			} else {
				((Activity) context).finish();
				LogUtils.d("物理返回键点击3");
			}
		}
	}
	
	/**
	 * Builds everything the bridge uses and must be called once before any request or NavTitle. It
	 * starts loading url, then adds the 47dp title bar and the WebView to this vertical layout in
	 * that order, so the bar sits on top.
	 */
	@TargetApi(14)
	@SuppressWarnings("deprecation")
	public void initChild(String url) {
	
		this.url = url;
	
		LogUtils.d("H5控件:" + context + "....url:" + url);


		webView = new WebView(context);


		WebSettings settings = webView.getSettings();

		// Fixes text zoom at 100% so the system font size does not scale the page.
		webView.getSettings().setTextZoom(100);

		settings.setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				LogUtils.d("+++++++++ConsoleMessage"+message + "(" + sourceID + ":" + lineNumber+")");
				super.onConsoleMessage(message, lineNumber, sourceID);

			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				LogUtils.d("+++++++++ConsoleMessage[" + cm.messageLevel() + "] " + cm.message() + "(" + cm.sourceId() + ":" + cm.lineNumber() + ")");
				LogUtils.d("+++++++++###ConsoleMessage"+cm);
				return super.onConsoleMessage(cm);
			}

			// Carries bridge answers below API 19: defaultValue is the request id used as
			// promptMap's key and message is the parameter JSON. Confirming the result and
			// returning true closes the prompt without showing a dialog.
			@Override  
			public boolean onJsPrompt(WebView view, String url, String message, final String defaultValue, JsPromptResult result)
			{ 

				LogUtils.d("Prompt--->本地:" + promptMap.get(defaultValue) + "...返回的:message-" + message + "...defaultValue-" + defaultValue); 
				if(message!=null&&!message.isEmpty()){                            //防止返回值为null或空串       
					analyParams(promptMap.get(defaultValue), message); 
                               
				} //处理返回的数据         

				result.confirm(); 
				return true; 
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
				webTitle = title;
			}
			
		});
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// A page that finishes loading stops its timeout.
				if (timer != null) {
					timer.cancel();
					timer.purge();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				
				// Only a page that has not yet reached full progress gets a timer.
				if (webView.getProgress() < 100) {
					
					// a page started again (a redirect, a new page) stops the earlier page's count
					// and starts its own from the full timeout
					if (timer != null) {
						timer.cancel();
					}
					time = pageTimeout;
					timer = new Timer();
					TimerTask task = new TimerTask() {
						
						@Override
						public void run() {
							LogUtils.d("+++++++++++++++time:" + time);
							time = time - 1;
							if (time == 1) {
								Message message = timerHandler.obtainMessage();
								message.what = 1;
								timerHandler.sendMessage(message);
							}
						}
					};
					
					// First tick after 100 ms, then one every second; each tick decrements time
					// and the close fires when it reaches 1. With a timeout of 5, ticks at 0.1,
					// 1.1, 2.1 and 3.1 s leave 4, 3, 2 and 1, so the close fires at about 3.1 s. A
					// timeout of 1 or less drops to 0 or below on the first tick and never reaches
					// 1.
					timer.schedule(task, 100, 1000);
				}
		
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				LogUtils.d("加载出错");
				// Each reported load error is handed to the host.
				handler.LoadError();
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时不继续加载
				handler.cancel();
			}
			
			/**
			 * 重写拦截URL访问
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Always returns true, so the WebView never loads a URL on its own here: bridge
				// URLs go to handRequest, a bridge URL from a page on another host is dropped
				// without a reply, and any other URL is loaded into this same view.
				LogUtils.d("请求-->总url:" + url);

				if(url.startsWith("mandaobridge")){
					// 只有与初始地址同一主机的页面才可调用本地桥
					if (TextUtils.equals(Uri.parse(view.getUrl()).getHost(), Uri.parse(ManDaoH5View.this.url).getHost())) {
						handRequest(url);
					}
				}else{
					view.loadUrl(url);
				}
				return true;

			}
			
			@Override
		    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		        // Logs each resource request and leaves loading to the default behaviour.
		        Log.i("shouldInterceptRequest", "load resource from internet, url: " + url);
		        return super.shouldInterceptRequest(view, url);
		    }

		});
		
		webView.loadUrl(url);
		webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		titleBorder = new RelativeLayout(context);
	    titleBorder.setBackgroundColor(Color.parseColor("#ffffff"));
	    RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 47));
	    titleBorder.setLayoutParams(borderParams);
	    
		leftTitle = new TextView(context); 
		leftTitle.setVisibility(View.GONE);
		leftTitle.setId(IdiUtils.generateViewId());
		leftTitle.setText("关闭");
		leftTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		leftTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no action from NavTitle the left button closes the Activity; otherwise it
				// answers the NavTitle request with the left action.
				if (leftAction.equals("")) {
					((Activity) context).finish();
				} else {
					Map<String,String> m = new HashMap<String,String>();
					m.put("action", leftAction);
					jsRequestCallback(leftRid,"1","",m);
				}
			}
		}); 
		RelativeLayout.LayoutParams leftTxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		leftTxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftTxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		leftImg = new ImageView(context);
		leftImg.setVisibility(View.GONE);
		leftImg.setAdjustViewBounds(true);
		leftImg.setMaxHeight(UiUtils.dip2px(context, 37));
		leftImg.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		leftImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Same behaviour as the left title, so either left view acts alike whichever one
				// NavTitle shows.
				if (leftAction.equals("")) {
					((Activity) context).finish();
				} else {
					Map<String,String> m = new HashMap<String,String>();
					m.put("action", leftAction);
					jsRequestCallback(leftRid,"1","",m);
				}
			}
		}); 
		RelativeLayout.LayoutParams leftImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		leftImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		centerTitle = new TextView(context); 
		centerTitle.setVisibility(View.GONE);
		centerTitle.setId(IdiUtils.generateViewId());
		centerTitle.setText("标题");
		centerTitle.setTextSize(16);
		centerTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5));
		centerTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		RelativeLayout.LayoutParams centerTxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		centerTxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		centerTxParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		centerImg = new ImageView(context);
		centerImg.setVisibility(View.GONE);
		centerImg.setAdjustViewBounds(true);
		centerImg.setMaxHeight(UiUtils.dip2px(context, 27));
		centerImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		}); 
		RelativeLayout.LayoutParams centerImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		centerImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		centerSubTitle = new TextView(context); 
		centerSubTitle.setVisibility(View.GONE);
		centerSubTitle.setId(IdiUtils.generateViewId());
		centerSubTitle.setText("副标题");
		centerSubTitle.setTextSize(11);
		centerSubTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 5));
		centerSubTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		RelativeLayout.LayoutParams centerSubTxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		centerSubTxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerSubTxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		rightTitle = new TextView(context); 
		rightTitle.setVisibility(View.GONE);
		rightTitle.setId(IdiUtils.generateViewId());
		rightTitle.setText("确认");
		rightTitle.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		rightTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right button does nothing until NavTitle gives it an action.
				if (rightAction.equals("")) {
					return;
				} else {
					Map<String,String> m = new HashMap<String,String>();
					m.put("action", rightAction);
					jsRequestCallback(rightRid,"1","",m);
				}
			}
		});
		RelativeLayout.LayoutParams rightTxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		rightTxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightTxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		rightImg = new ImageView(context);
		rightImg.setVisibility(View.GONE);
		rightImg.setAdjustViewBounds(true);
		rightImg.setMaxHeight(UiUtils.dip2px(context, 37));
		rightImg.setPadding(UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10), UiUtils.dip2px(context, 10));
		rightImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (rightAction.equals("")) {
					return;
				} else {
					Map<String,String> m = new HashMap<String,String>();
					m.put("action", rightAction);
					jsRequestCallback(rightRid,"1","",m);
				}
			}
		}); 
		RelativeLayout.LayoutParams rightImgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		rightImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		lineView = new View(context);
		lineView.setBackgroundColor(Color.parseColor("#edf0f2"));
	    
		RelativeLayout.LayoutParams lineViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UiUtils.dip2px(context, 1));
		lineViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    
		// Every title view starts hidden and only NavTitle makes any visible, so without it the
		// bar shows just its white background and the bottom divider line.
		titleBorder.addView(leftTitle,leftTxParams);
		titleBorder.addView(leftImg,leftImgParams);
		titleBorder.addView(centerTitle,centerTxParams);
		titleBorder.addView(centerImg,centerImgParams);
		titleBorder.addView(centerSubTitle,centerSubTxParams);
		titleBorder.addView(rightTitle,rightTxParams);
		titleBorder.addView(rightImg,rightImgParams);
		titleBorder.addView(lineView,lineViewParams);

		addView(titleBorder);
		addView(webView);
	}
}
