/*
 * Hosts the LayaAir game engine in a full-screen activity and links native services to the game's
 * script side. onCreate sets up Adjust tracking, looks for an OBB expansion file for the current
 * version code, starts the engine on GAME_URL, and then sets up Google sign-in, Google Play
 * billing, Facebook login and share callbacks and the ELva chat SDK. Results are handed back as
 * script strings passed to ConchJNI.RunJS. onActivityResult routes each request code to Google
 * sign-in, the update check or the Facebook callback managers. The lifecycle methods forward
 * pause, resume and destroy to the engine once it is loaded.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.taltafen.jgirls.japan.utils.googleplay.GooglePlayPaymentUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

public class MainActivity extends FragmentActivity{
	
	
	
	public static final int AR_CHECK_UPDATE = 1;
	/**
	 * The share code is 10001. Both differ from RC_SIGN_IN (3600) and from AR_CHECK_UPDATE, used
	 * for the network settings screen.
	 */
	public static final int FACEBOOK_LOGIN_REQUEST_CODE = 10000;
	/**
	 * onActivityResult sends only this code to shareCallbackManager and every other code to
	 * loginCallbackManager.
	 */
	public static final int SHARE_REQUEST_CODE = FACEBOOK_LOGIN_REQUEST_CODE + 1;
	/** The game page: the engine loads it and the web view screen shows it. */
	static final String GAME_URL = "https://game.example/SanguoNativeTChina/index_googleplay.html";
	/**
	 * Assigned only in the constructor, so it always holds the most recently constructed instance,
	 * even before its onCreate runs.
	 */
	private static MainActivity mainActivity;
	
	private GoogleSignInClient googleSignClient;
	/**
	 * Request code shared by both Google sign-in intents, set to 3600 in the constructor.
	 */
	private int RC_SIGN_IN;
	/**
	 * linkUrl is what facebookShareLink shares, and loginSource picks what a Facebook login result
	 * does: 1 reports to the script side, 2 retries the share, other values do nothing; neither is
	 * assigned in this class.
	 */
	public String linkUrl;
	public int loginSource;
	public GoogleSignInOptions gso;
	private final static String TAG="JGIRLS";
	private GoogleApiClient mGoogleApiClient;
	CallbackManager loginCallbackManager;
	CallbackManager shareCallbackManager;
	ShareDialog shareDialog;
	
	
	public MainActivity()
	{
		mainActivity=this;
		RC_SIGN_IN= 3600;
	}
	public static MainActivity getMainActivity()
	{
		return mainActivity;
	}
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	
	/**
	 * Path of the OBB expansion file when it exists, otherwise empty; set in onCreate.
	 */
	public static String mainExpantionPath="";
	/**
	 * True once initEngine has run; the lifecycle methods and the update callback check it so the
	 * engine is neither used before it exists nor started twice.
	 */
	boolean isLoad = false;
	boolean isExit=false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		// requestFeature must run before any content view is set, which initEngine does later
		// through setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Adjust
		String appToken = "YOUR_ADJUST_APP_TOKEN";
		// Production environment with verbose logging, and events may be sent while the app is in
		// the background.
		String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
		AdjustConfig config = new AdjustConfig(this, appToken, environment);
		config.setLogLevel(LogLevel.VERBOSE);
		config.setSendInBackground(true);
		Adjust.onCreate(config);
		
		// Creates the OBB directory if needed before the expansion file is looked up in it.
		File obbDir =  this.getObbDir();
		if(!obbDir.exists())
		{
			obbDir.mkdirs();
		}
		this.getApplicationContext().getResources().getAssets().toString();

		int versionCode = JsNativeBridge.getVersionCode();

		// For example version code 12 gives main.12.com.nuevo.tgame.wgtwcb.obb; if that file is
		// missing the path stays empty.
		String fileStr = "main."+versionCode+".com.nuevo.tgame.wgtwcb.obb";
		File obbFile = new File(obbDir.getPath()+"/"+fileStr);
		if(obbFile.exists())
			mainExpantionPath = obbFile.getPath();
		else
			mainExpantionPath ="";
		
		System.out.println("mainExpantionPath: "+mainExpantionPath );
		
		// The engine starts here unconditionally, so the checkApkUpdate callback later finds
		// isLoad true and does not start it again.
		this.initEngine();
		//初始化google
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					    .requestEmail()
					    .requestId()
					    .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
					    .build();
		// These options request email, id and an ID token, which the sign-in result handlers pass
		// on to the script side.
		googleSignClient = GoogleSignIn.getClient(this, gso);
		// init ignores this call if an instance from an earlier activity is still in place.
		GooglePlayPaymentUtils.init(this);
		//初始化facebook
		FacebookSdk.sdkInitialize(getApplicationContext());
		loginCallbackManager = CallbackManager.Factory.create();
		// The callbacks read loginSource when the result arrives, so it must be set before
		// facebookLogin is called.
		LoginManager.getInstance().registerCallback(loginCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                       	
                        if( MainActivity.getMainActivity().loginSource == 1){
                        	
                        	ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onFacebookLoginCompleteHandler('" +loginResult.getAccessToken().getToken()+"')");
                        }else if(MainActivity.getMainActivity().loginSource==2){
                            // facebookShareLink itself calls facebookLogin when the share dialog
                            // cannot show, so with loginSource 2 a successful login returns to the
                            // share.
                            MainActivity.getMainActivity().facebookShareLink(MainActivity.getMainActivity().linkUrl);
                        	
                        }
                    }

                    @Override
                    public void onCancel() {
						System.out.println("onCancel to laya");
                        // Cancel and error send the same failure call, and only when loginSource
                        // is 1.
                        if(MainActivity.getMainActivity().loginSource==1)
                        	ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onFacebookLoginFailedCancelHandler()");
                    }

                    @Override
                    public void onError(FacebookException exception) {
						System.out.println("onError");
						if(MainActivity.getMainActivity().loginSource==1)
							ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onFacebookLoginFailedCancelHandler()");
                    }
                });
		
		shareCallbackManager = CallbackManager.Factory.create();
		
		shareDialog = new ShareDialog(this);
		
		// The dialog reports under SHARE_REQUEST_CODE, which onActivityResult routes to
		// shareCallbackManager; a cancel sends nothing to the script side.
		shareDialog.registerCallback(shareCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				System.out.println("onSuccess share to laya");
				ConchJNI.RunJS("com.gamepark.casino.game.mission.mediator.MissionMediator.onShareFacebookSuccessHandler()");
			}
	
			@Override
			public void onCancel() {
				System.out.println("onCancel share to laya");
			}
	
			@Override
			public void onError(FacebookException error) {
				System.out.println("onError share to laya");
				ConchJNI.RunJS("com.gamepark.casino.game.mission.mediator.MissionMediator.onShareFacebookFaiedHandler()");
			}
		}, SHARE_REQUEST_CODE);

		// A failure while setting up the chat SDK is logged and does not stop the activity.
		try
		{
			setInitCallback();
			ELvaChatServiceSdk.init(this, "YOUR_ELVA_APP_KEY", "support.example", "YOUR_ELVA_APP_ID");
			ELvaChatServiceSdk.setSDKLanguage("zh-tw");
		} catch (Exception e)
		{
			Log.e(TAG, "invalid init params : " , e);
		}
	}
	private void startSignInIntent() {
		GoogleSignInClient client = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
		Intent intent = client.getSignInIntent();
		startActivityForResult(intent, RC_SIGN_IN);
		
	}
	public void googleLogin(){
		Intent signInIntent = googleSignClient.getSignInIntent();
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}
	private void initGoogle(){
	    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
	    if(account == null)
	       startSignInIntent();
	    else
			printToken(account);
	    		
	}
	/**
	 * A null account sends the failure call; otherwise the ID token is placed inside single quotes
	 * as the argument of the complete call.
	 */
	public void printToken(GoogleSignInAccount account){
	    if( account == null )
	    {
	    	ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onGoogleLoginFailedCancelHandler()");
	    }
	    else
			ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onGoogleLoginCompleteHandler('" +account.getIdToken()+"')");
	}
	
	/**
	 * Links the engine to a RuntimeProxy, points it at GAME_URL with localize off, and makes its
	 * view the activity content; isLoad is set last so the lifecycle forwards start only after the
	 * view exists.
	 */
	public void initEngine(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "false");

		mPlugin.game_plugin_set_option("gameUrl", GAME_URL);

		mPlugin.game_plugin_init(3);

		View gameView = mPlugin.game_plugin_get_view();
		setContentView(gameView);

		isLoad = true;
	}

	/**
	 * Online means the active network is both available and connected; when config turns the check
	 * off this returns true without asking the system.
	 */
	public boolean isOpenNetwork(Context context) {
		if (config.GetInstance().m_bCheckNetwork) {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connManager.getActiveNetworkInfo() != null) {
				return connManager.getActiveNetworkInfo().isAvailable()
						&& connManager.getActiveNetworkInfo().isConnected();
			}
			return false;
		}
		return true;
	}
	
	/**
	 * The dialog cannot be closed by touching outside it; the positive button opens wireless
	 * settings for a result under p_nType, and the negative one closes the activity.
	 */
	public void settingNetwork(final Context context, final int p_nType) {
		AlertDialog.Builder pBuilder = new AlertDialog.Builder(context);
		pBuilder.setTitle("连接失败，请检查网络或与开发商联系")
				.setMessage("是否对网络进行设置?");
		pBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface p_pDialog, int which) {
				Intent intent = null;
				try {

					// Build.VERSION.SDK is the API level as a string; above 10 the wireless
					// settings action is used, otherwise the settings component is named directly.
					if (Integer.valueOf(Build.VERSION.SDK) > 10) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						intent = new Intent();

						ComponentName comp = new ComponentName(
								"com.android.settings",

								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent,
							p_nType);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		pBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		AlertDialog alertdlg = pBuilder.create();
		alertdlg.setCanceledOnTouchOutside(false);
		alertdlg.show();
	}
	
	public void checkApkUpdate(final Context context, final ValueCallback<Integer> callback){
		if(isOpenNetwork(context)) {
			// AutoUpdateAPK runs only when IsHandleUpdateAPK is set to something other than "0";
			// if the property is absent the default "0" applies and the callback gets 1 at once.
			if(!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0")) )
			{
				Log.e("0", "==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context, new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer integer) {
						Log.e("", ">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(integer);
					}
				});
			}
			else
			{
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}
		}
		else{
			// When offline the callback is not called; the check runs again when settings return
			// under AR_CHECK_UPDATE.
			settingNetwork(context, AR_CHECK_UPDATE);
		}
	}
	public void checkApkUpdate(final Context context) {
		// config.ini is loaded first because isOpenNetwork and the property lookup both read
		// config.
		InputStream is = this.getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(is);
		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer integer) {
				// 1 means continue, starting the engine unless onCreate already has; any other value
				// closes the activity.
				if (integer == 1) {
					if (!isLoad)
						initEngine();
				}
				else {
					MainActivity.this.finish();
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode,
							 int resultCode,
							 Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG,"onActivityResult:" +requestCode+"----"+resultCode+"------"+data);
		// A RC_SIGN_IN result also reaches loginCallbackManager below, as does every code other
		// than SHARE_REQUEST_CODE.
		if(requestCode == RC_SIGN_IN){
			
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);

		}

		switch (requestCode) {
		// AR_CHECK_UPDATE is the settings request code from settingNetwork; coming back from
		// settings triggers another update check.
		case AR_CHECK_UPDATE:
			checkApkUpdate(this);
			break; 
		}
		if(requestCode == SHARE_REQUEST_CODE ){
			shareCallbackManager.onActivityResult(requestCode, resultCode, data);
		}else{
            loginCallbackManager.onActivityResult(requestCode, resultCode, data);
		}

	}
	
	/**
	 * getResult throws ApiException for a failed or cancelled sign-in; on success the ID token is
	 * quoted into the complete call.
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
	    try {
	     GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onGoogleLoginCompleteHandler('" +account.getIdToken()+"')");

	     } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            ConchJNI.RunJS("com.gamepark.casino.functions.loading.mediator.LoadingMediator.onGoogleLoginFailedCancelHandler()");
        	}
	  }
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if (isLoad)
			mPlugin.game_plugin_onPause();

		// Adjust is told about pause and resume whether or not the engine is loaded.
		Adjust.onPause();
	}

	@Override
	protected void onResume()
	{

		super.onResume();
		if (isLoad)
			mPlugin.game_plugin_onResume();

		Adjust.onResume();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if (isLoad)
			mPlugin.game_plugin_onDestory();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode,event);
	}
	
	public void showWebViewActivity(){
		Intent intent = new Intent(this, WebActivity.class);
		startActivity(intent);
	}
	
	public void facebookLogin(){
        System.out.println("..facebookLogin.1--初始化facebookLogin登录服务----.------------.");
		LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile"));

	}

    /**
     * Shares linkUrl, not the text argument; when the dialog cannot show link content it starts a
     * Facebook login instead.
     */
    public void facebookShareLink(String text){

        if(ShareDialog.canShow(ShareLinkContent.class)){
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(MainActivity.this.linkUrl))
                    .build();
            shareDialog.show(linkContent);
        }else {
            this.facebookLogin();
        }

    }
	/**
	 * The callback only prints once the chat SDK reports it is initialized.
	 */
	public void setInitCallback() {
        ELvaChatServiceSdk.setOnInitializedCallback(new ELvaChatServiceSdk.OnInitializationCallback() {
            @Override
            public void onInitialized() {
                System.out.println("AIHelp elva Initialization Done!");
            }
        });
    }
}
