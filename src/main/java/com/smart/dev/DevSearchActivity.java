/*
 * Runs a screen that scans for Bluetooth LE devices, lists the new ones, and then either registers
 * the chosen device with a server before connecting or connects to it directly. The scan callback
 * filters results by name and by already-bound addresses, caches each scan record by address, and
 * posts accepted devices to the main-thread handler. The same handler receives the ten-second
 * search check and the server's binding reply. Broadcasts from the BLE layer drive the connected,
 * reconnecting, battery and heart-rate views. Each state method mostly toggles view visibility, so
 * what the screen shows depends on which of them ran last.
 */
package com.smart.dev;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.aimer.sport.R;
import com.smart.base.BaseActivitiy;
import com.smart.base.CommonDialogWithTitle;
import com.smart.base.CustomFontTextView;
import com.smart.ble.BleNewHelper;
import com.smart.ble.BleScanRecordParser;
import com.smart.ble.BleSearchHelper;
import com.smart.ble.BleSearchListener;
import com.smart.util.BroadcastUtil;
import com.smart.util.ILog;
import com.welreza.net.NetHelper2;
import com.smart.util.PrefUtil;
import com.smart.util.SpannableUtil;
import com.utils.lib.ss.common.ActivityStack;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DevSearchActivity extends BaseActivitiy
{
	private CustomFontTextView anim1TextView=null;
	private CustomFontTextView anim2TextView=null;
	private ObjectAnimator animator1=null;
	private ObjectAnimator animator2=null;
	private CustomFontTextView centerTextView=null;
	private CustomFontTextView devNotFoundTextView=null;
	private CustomFontTextView devNotFoundTipTextView=null;
	private CustomFontTextView reSearchTextView=null;
	private LinearLayout purchaseLayout=null;
	private CustomFontTextView startTextView=null;
    private CustomFontTextView bindTextView=null;
	private LinearLayout hrLayout=null;
	private CustomFontTextView searchingTextView=null;
	private CustomFontTextView hrTextView=null;
	private LinearLayout searchResultLayout=null;
	private ListView listView=null;
	/**
	 * Devices shown in the list view. The adapter is built over this same list, so it is only
	 * appended on the main thread, and each append is followed by notifyDataSetChanged.
	 */
	private ArrayList<BluetoothDevice> list=new ArrayList<BluetoothDevice>();
	private SearchDevAdapter adapter=null;
	private RelativeLayout bgLayout=null;
	private CustomFontTextView hrCheckingTextView=null;
	
	private LinearLayout devInfoLayout=null;
	private CustomFontTextView devNameTextView=null;
	private CustomFontTextView batteryLevelTextView=null;
	private CustomFontTextView bindingDevNameTextView=null;
	private CustomFontTextView bindingStatusTextView=null;
	
	/**
	 * MAC addresses already bound, loaded once in initViews. Scan results with one of these
	 * addresses are never listed.
	 */
	private List<String> mac_list=new ArrayList<String>();
	/**
	 * Selects which devices are wanted and what a tap does. 1 means names containing "LD Smart",
	 * bound through the server first. Any other value means the other named devices, connected to
	 * directly. getIntentData overwrites it, and the default is 2 when the extra is absent.
	 */
	private int devType=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The view fields are assigned in initViews, which this class never calls itself, so
		// onSearch must come after super.onCreate or it would touch null views.
		setContentView(R.layout.dev_search_activity_view);
		super.onCreate(savedInstanceState);
		onSearch();
	}

	@Override
	protected void getIntentData()
	{
		devType=getIntent().getIntExtra("devType", 2);
	}
	
	/**
	 * Shared by every view registered in initListener. Only re-search and close have actions;
	 * clicks on start, bind and purchase fall to default and do nothing.
	 */
	View.OnClickListener listener=new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case  R.id.re_search_textview:
			{
				onSearch();
			}
				break;
			case R.id.close_imageview:
			{
				onBackPressed();
			}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void initViews()
	{
		anim1TextView=(CustomFontTextView)findViewById(R.id.anim1_textview);
		anim2TextView=(CustomFontTextView)findViewById(R.id.anim2_textview);
		centerTextView=(CustomFontTextView)findViewById(R.id.center_textview);
		devNotFoundTextView=(CustomFontTextView)findViewById(R.id.dev_notfound_textview);
		devNotFoundTipTextView=(CustomFontTextView)findViewById(R.id.dev_notfound_tip_textview);
		reSearchTextView=(CustomFontTextView)findViewById(R.id.re_search_textview);
		startTextView=(CustomFontTextView)findViewById(R.id.start_textview);
        bindTextView=(CustomFontTextView)findViewById(R.id.bind_textview);
		purchaseLayout=(LinearLayout)findViewById(R.id.purchase_layout);
		hrLayout=(LinearLayout)findViewById(R.id.hr_layout);
		searchingTextView=(CustomFontTextView)findViewById(R.id.seach_ing_textview);
		hrTextView=(CustomFontTextView)findViewById(R.id.hr_textview);
		searchResultLayout=(LinearLayout)findViewById(R.id.search_result_layout);
		listView=(ListView)findViewById(R.id.lsitview);
		// The adapter gets the same list instance that onDevSearched appends to, not a copy.
		adapter=new SearchDevAdapter(context, list);
		adapter.setDev_type(devType);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id)
			{
				// Clamps the tapped position into the list. With size 3, position 5 becomes 2 and
				// a negative position becomes 0. An empty list ignores the tap.
				int size=list.size();
				if(0==size)
				{
					return;
				}
				int pos=position;
				if(position>=size)
				{
					pos=size-1;
				}
				if(pos<0)
				{
					pos=0;
				}
                BluetoothDevice dev=list.get(pos);
				// Type 1 devices are bound on the server first and connected only after a
				// successful reply. Other devices connect at once, and success arrives later as
				// the connected broadcast.
				if(1==devType)
                {
                     startBinding(dev);
				}else
				{
					onStartConnectting(dev.getName());
					BleNewHelper.getInstance().startNewConnect(context, dev.getAddress());
				}
				
			}
		});
		bgLayout=(RelativeLayout)findViewById(R.id.bg_layout);
		// The background picks the band icon for type 1 and the generic device icon otherwise.
		bgLayout.setBackgroundResource(       (1==devType )?
				R.drawable.def_circl_bra_icon
				:R.drawable.def_circl_other_dev_icon);
		hrCheckingTextView=(CustomFontTextView)findViewById(R.id.checking_hr_textview);
		
		devInfoLayout=(LinearLayout)findViewById(R.id.dev_info_layout);
		devNameTextView=(CustomFontTextView)findViewById(R.id.name_textview);
		batteryLevelTextView=(CustomFontTextView)findViewById(R.id.battery_level_textview);
		bindingDevNameTextView=(CustomFontTextView)findViewById(R.id.binding_dev_name_textview);
		bindingStatusTextView=(CustomFontTextView)findViewById(R.id.binding_status_textview);
		// A one-time snapshot of bound addresses. Devices bound while this screen is open are not
		// added here.
		mac_list.addAll(DevInfo.getBoundedDevAddress());
	}

	@Override
	protected void initListener()
	{
		// Each id must exist in the layout. Otherwise findViewById returns null and setting the
		// listener throws.
		ArrayList<Integer> idList=new ArrayList<Integer>();
		idList.add(R.id.close_imageview);
		idList.add(R.id.start_textview);
		idList.add(R.id.bind_textview);
		idList.add(R.id.re_search_textview);
		idList.add(R.id.purchase_layout);
		for (Integer id: idList)
		{
			findViewById(id).setOnClickListener(listener);
		}
	}

	/**
	 * Resets the screen to the searching state: it hides the result, info, not-found and binding
	 * views and shows the searching text. startAnim also schedules the ten-second check, and
	 * searchDev starts the scan.
	 */
	private void onSearch()
	{
		centerTextView.setVisibility(View.GONE);
		hrCheckingTextView.setVisibility(View.GONE);
		hrLayout.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.GONE);
		devInfoLayout.setVisibility(View.GONE);
		devNotFoundTextView.setVisibility(View.GONE);
		devNotFoundTipTextView.setVisibility(View.GONE);
		startTextView.setVisibility(View.GONE);
		reSearchTextView.setVisibility(View.GONE);
		purchaseLayout.setVisibility(View.GONE);
		bindTextView.setVisibility(View.GONE);
		
		bindingDevNameTextView.setVisibility(View.GONE);
		bindingStatusTextView.setVisibility(View.GONE);
		
		bgLayout.setBackgroundResource( R.drawable.def_circl_bra_icon  );
		
		searchingTextView.setVisibility(View.VISIBLE);
		
		startAnim();
		searchDev();
	}
	
	private void searchDev()
	{
		// Replaces the listener on the shared BleSearchHelper instance, so results go to this
		// screen's callback. The callback never touches list or views directly; it hands accepted
		// devices to the main-thread handler.
		BleSearchHelper.getInstance().setBleSearchListener(new BleSearchListener()
		{
			@Override
			public void onSearchResult(BluetoothDevice device, int rssi,byte[] scanRecord)
			{
				
				// A result is dropped if the device is already listed, has no name, has no
				// address, or is already bound.
				if(!list.contains(device))
				{
					String devName=device.getName();
					if(!TextUtils.isEmpty(devName))
                    {
                    	String mac=device.getAddress();
						if(!TextUtils.isEmpty(mac))
                		{
							if(!mac_list.contains(mac))
                			{
								try
								{
									// The scan record is cached for every unbound, named device
									// before the name filter runs. A later record for the same
									// address overwrites the earlier one. startBinding reads it
									// back to get the serial number.
									map.put(device.getAddress(), scanRecord);
								} catch (Exception e)
								{
									e.printStackTrace();
								}
								
								// Type 1 keeps only names containing "LD Smart". Every other type
								// keeps only names without it, so no device ever appears on both
								// screens.
								if(1==devType)
								{
									if( devName.contains("LD Smart"))
									{
										handler.obtainMessage(DEV_SEARCHED, device).sendToTarget();
									}
								}else
								{
									if(! devName.contains("LD Smart"))
									{
										handler.obtainMessage(DEV_SEARCHED, device).sendToTarget();
									}
								}
							}
						}
                    }
				}
			}
		});
		BleSearchHelper.getInstance().startSearch();
	}
	
	private void startAnim()
	{
		anim1TextView.setVisibility(View.VISIBLE);
		anim2TextView.setVisibility(View.VISIBLE);
		propertyValuesHolder(anim1TextView, anim2TextView);
		// After 10000 ms, checkSearchResult decides whether to show the not-found state. onDestroy
		// removes this message if it is still pending.
		handler.sendEmptyMessageDelayed(S_CHECK_SEARCH, 10000);
	}
	
	/**
	 * Both animators share the same three holders: alpha 1 to 0.1 and scale 1 to 4, over 3500 ms,
	 * repeating forever. The second starts 1600 ms later, so the two rings pulse out of step.
	 */
	private void propertyValuesHolder(View view1,View v2)
	{
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
				"alpha", 1f, 0.3f,0.1f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
				"scaleX", 1f,2f, 2.5f, 3f, 4f);
		PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat(
				"scaleY", 1f, 2f, 2.5f, 3f, 4f);
		animator1 = ObjectAnimator.ofPropertyValuesHolder(
				view1, pvhX,pvhY, pvhZ).setDuration(3500);
		animator1.setRepeatMode(ValueAnimator.RESTART);
		animator1.setRepeatCount(ValueAnimator.INFINITE);
		animator1.start();
		
		animator2 = ObjectAnimator.ofPropertyValuesHolder(
				v2, pvhX, pvhY, pvhZ).setDuration(3500);
		animator2.setRepeatMode(ValueAnimator.RESTART);
		animator2.setRepeatCount(ValueAnimator.INFINITE);
		animator2.setStartDelay(1600);
		animator2.start();
		
	}
	
	/**
	 * Cancels and drops both animators, so a later startAnim builds fresh ones. It falls through
	 * to the not-found state when nothing was found.
	 */
	private void stopAnim()
	{
		if (animator1 !=null)
		{
			animator1.cancel();
			animator1=null;
		}
		if (animator2 !=null)
		{
			animator2.cancel();
			animator2=null;
		}
		anim1TextView.setVisibility(View.GONE);
		anim2TextView.setVisibility(View.GONE);
		if (list.isEmpty())
		{
			onDevNotFound();
		}
	}
	
	/**
	 * Runs at the ten-second mark. If nothing is listed yet, it shows the not-found state and
	 * stops the pulse. If devices were found, the animation keeps running and the scan continues
	 * until onDestroy.
	 */
	private void checkSearchResult()
	{
		if (list.isEmpty())
		{
			onDevNotFound();
			if (animator1 !=null)
			{
				animator1.cancel();
				animator1=null;
			}
			if (animator2 !=null)
			{
				animator2.cancel();
				animator2=null;
			}
			anim1TextView.setVisibility(View.GONE);
			anim2TextView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Appends one device and refreshes the adapter. The searching text stays visible, so further
	 * results can still arrive beneath it.
	 */
	private void onDevSearched(BluetoothDevice device)
	{
		centerTextView.setVisibility(View.GONE);
		hrCheckingTextView.setVisibility(View.GONE);
		hrLayout.setVisibility(View.GONE);
		devInfoLayout.setVisibility(View.GONE);
		devNotFoundTextView.setVisibility(View.GONE);
		devNotFoundTipTextView.setVisibility(View.GONE);
		startTextView.setVisibility(View.GONE);
		reSearchTextView.setVisibility(View.GONE);
		purchaseLayout.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.VISIBLE);
		list.add(device);
		adapter.notifyDataSetChanged();
	}
	
	private void onBatteryLevelChg(int batteryLevel)
	{
		devNameTextView.setText(BleNewHelper.getInstance().getCurrent_dev_name());
		// The battery percentage comes from the broadcast's int extra "value", which defaults to 0
		// if absent.
		batteryLevelTextView.setText("(电量"+batteryLevel+"%)");
	}
	
	/**
	 * Switches to the connected view, showing the current device name and the heart rate passed
	 * in, which is the first value of the data broadcast. It also reveals the bind text.
	 */
	private void onHrChg(int hr)
	{
		devNotFoundTextView.setVisibility(View.GONE);
		searchingTextView.setVisibility(View.GONE);
		devNotFoundTipTextView.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.GONE);
		startTextView.setVisibility(View.GONE);
		reSearchTextView.setVisibility(View.GONE);
		purchaseLayout.setVisibility(View.GONE);
		
		hrCheckingTextView.setVisibility(View.GONE);
		centerTextView.setVisibility(View.VISIBLE);
		centerTextView.setText("连接成功");
		
		devInfoLayout.setVisibility(View.VISIBLE);
		hrLayout.setVisibility(View.VISIBLE);
		
		hrTextView.setText(hr+"");
		
		bgLayout.setBackgroundResource( R.drawable.hr_check_demo_icon  );
		devNameTextView.setText(BleNewHelper.getInstance().getCurrent_dev_name());
        
        bindTextView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the not-found text, tip, re-search and purchase views. The tip string depends on
	 * devType, and both variants pass the same highlight string and colour c5 to SpannableUtil.
	 */
	private void onDevNotFound()
	{
		centerTextView.setVisibility(View.GONE);
		hrCheckingTextView.setVisibility(View.GONE);
		hrLayout.setVisibility(View.GONE);
		searchingTextView.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.GONE);
		devInfoLayout.setVisibility(View.GONE);
		startTextView.setVisibility(View.GONE);
        bindTextView.setVisibility(View.GONE);
        
		devNotFoundTextView.setVisibility(View.VISIBLE);
		devNotFoundTipTextView.setVisibility(View.VISIBLE);
		reSearchTextView.setVisibility(View.VISIBLE);
		purchaseLayout.setVisibility(View.VISIBLE);
		
		if(1==devType)
		{
			SpannableStringBuilder buider =SpannableUtil.getInstance()
					.getSpannableString(getResources().getString(R.string.device_not_found_tip)
					,getResources().getString(R.string.device_not_found_tip_spannable)
						,getResources().getColor(R.color.c5));
			devNotFoundTipTextView.setText(buider);
		}else
		{
			SpannableStringBuilder buider =SpannableUtil.getInstance().getSpannableString(
					getResources().getString(R.string.device_not_found_tip_others)
					,getResources().getString(R.string.device_not_found_tip_spannable)
						,getResources().getColor(R.color.c5));
			devNotFoundTipTextView.setText(buider);
		}
		bgLayout.setBackgroundResource( R.drawable.c1_circle_bg  );
	}
	
	/**
	 * Replaces the list with the name and binding status while the server request is pending.
	 */
	private void onBinding(String dev_name)
	{
		searchingTextView.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.GONE);
		
		bindingDevNameTextView.setVisibility(View.VISIBLE);
		bindingStatusTextView.setVisibility(View.VISIBLE);
		
		bindingDevNameTextView.setText(dev_name);
		bindingStatusTextView.setText("正在绑定...");
	}
	
	/**
	 * Updates only the status text. The name view stays as onBinding set it.
	 */
	private void onBindingSuccess()
	{
		searchingTextView.setVisibility(View.GONE);
		bindingStatusTextView.setText("绑定成功");
	}
	
	/**
	 * Uses the same two views as onBinding, with the status showing that a connection is in
	 * progress.
	 */
	private void onStartConnectting(String dev_name)
	{
		searchingTextView.setVisibility(View.GONE);
		searchResultLayout.setVisibility(View.GONE);
		
		bindingDevNameTextView.setVisibility(View.VISIBLE);
		bindingStatusTextView.setVisibility(View.VISIBLE);
		
		bindingDevNameTextView.setText(dev_name);
		bindingStatusTextView.setText("正在连接...");
	}
	
	/**
	 * Reached through the connected broadcast. It clears the activity stack with argument 8 and
	 * finishes this screen.
	 */
	private void onDevConnected()
	{
		bindingDevNameTextView.setText(BleNewHelper.getInstance().getCurrent_dev_name());
		bindingStatusTextView.setText("连接成功");
		
		ActivityStack.getInstance().clear(8);
		finish();
	}
	
	private void onDevDisconnected()
	{
		bindingDevNameTextView.setText(BleNewHelper.getInstance().getCurrent_dev_name());
		bindingStatusTextView.setText("重新连接中...");
	}
	
	/**
	 * Undoes onBinding after the user declines in the already-bound dialog, so another device can
	 * be picked from the list.
	 */
	private void dontBindingTheCrrentDev()
	{
		bindingDevNameTextView.setVisibility(View.GONE);
		bindingStatusTextView.setVisibility(View.GONE);
		
		searchingTextView.setVisibility(View.VISIBLE);
		searchResultLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Stores address, name and serial number in fields because updateDb needs them once the reply
	 * arrives. The serial number stays null if no scan record was cached or parsing throws. The
	 * reply comes back to the handler as S_DEV_BINDING.
	 */
	private void startBinding(BluetoothDevice dev)
	{
		if(null ==dev)
		{
			return;
		}
		String address=dev.getAddress();
		binding_addrres=address;
		binding_name=dev.getName();
		
		String sn=null;
		if (map.containsKey(address))
		{
			try
			{
				byte[] data=map.get(address);
				BleScanRecordParser.ScanRecordResult recordResult=BleScanRecordParser.getInstance().parseRecord(data);
				sn=recordResult.getSn();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		binding_sn=sn;
		HashMap<String, String > params=new HashMap<String, String>();
		params.put("uid", PrefUtil.getUid());
		params.put("device_sn",binding_sn );
		params.put("device_mac", binding_addrres);
		params.put("alias", binding_name);
		params.put("type", devType+"");
		NetHelper2.getInstance().sendRequest(context, params, handler,
				S_DEV_BINDING, new String[]{
			"https://api.vendor.example/index.php/device/devices/binding"});
		
		onBinding(dev.getName());
	}
	
	/**
	 * Writes the pending binding with state 1. It relies on startBinding having set the binding
	 * fields.
	 */
	private void updateDb()
	{
		String [] keys={"uid","device_sn","device_mac","alias","state"};
		Object [] new_values={PrefUtil.getUid(),binding_sn,binding_addrres,binding_name,1};
		DevInfo.update(binding_addrres, keys, new_values);
	}

	/**
	 * A reply is accepted only when "responseCode" is 200. Then "result" 1 binds and connects, 2
	 * means another user owns the device, and -50 broadcasts a token expiry. Any other value, a
	 * non-200 code, missing keys or non-JSON text each end in the failure toast.
	 */
	private void parseDevicesBindingResult(String devicesBindingResult)
	{
		try
		{
			JSONObject jsonObject=new JSONObject(devicesBindingResult);
			int resposeCode=jsonObject.getInt("responseCode");
			if(200==resposeCode)
			{
				int result=jsonObject.getInt("result");
				switch (result)
				{
				case 1:
				{
					onBindingSuccess();
					updateDb();
					// The address was set in startBinding. It is checked here because the connect
					// call needs a non-null address.
					if (null!=binding_addrres )
					{
						BleNewHelper.getInstance().startNewConnect(context, binding_addrres);
					}
					ToastHelper.makeText(context, "绑定成功");
					// Like onDevConnected, this leaves the screen right after starting the
					// connection, without waiting for the connected broadcast.
					ActivityStack.getInstance().clear(8);
					finish();
				}
					break;
				case 2:
				{
					devBeBindingByOther();
				}
					break;
				case -50:
				{
					BroadcastUtil.sendBroadcast("LD_AIMERtokenExpired");
				}
				break;
				default:
				{
					ToastHelper.makeText(context, "请求失败");
				}
					break;
				}
			}else
			{
				ToastHelper.makeText(context, "请求失败");
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			ToastHelper.makeText(context, "请求失败");
		}
	}

	/**
	 * Reached through the NET_ERROR message. The right button leads on to the network settings tip
	 * dialog.
	 */
	private void bindWithNetError()
	{
		final CommonDialogWithTitle dialog=new CommonDialogWithTitle(context);
    	dialog.show();
    	dialog.setTitleText("绑定失败");
    	dialog.setContent("绑定设备需要在有网络的情况下才能完成，请检查网络设备");
    	dialog.setLeftBtnText("暂不");
    	dialog.setRightBtnText("设置");
    	
    	dialog.setLeftBtnOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
    	
    	dialog.setRightBtnOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				onNetErrorSet();
			}
		});
	}
	
	private void onNetErrorSet()
	{
		ErrorNetSetTipDialog dialog=new ErrorNetSetTipDialog(context);
		dialog.show();
	}
	
	private void devBeBindingByOther()
	{
		final CommonDialogWithTitle dialog=new CommonDialogWithTitle(context);
		dialog.show();
		// The dialog cannot be closed by touching outside it, so the user must choose. Declining
		// restores the list through dontBindingTheCrrentDev.
		dialog.setCanceledOnTouchOutside(false);
    	dialog.setTitleText("绑定失败");
    	dialog.setContent("此设备已被其他用户绑定，需解绑后才能再次绑定，如有疑问，请联系客服 400-0000-000");
    	dialog.setLeftBtnText("暂不");
    	dialog.setRightBtnText("呼叫");
    	
    	dialog.setLeftBtnOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				dontBindingTheCrrentDev();
			}
		});
    	
    	dialog.setRightBtnOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				dialPhone(context, "4000000000");
			}
		});
	}
	
	/**
	 * <p>打开拨号界面并填好电话号码</p>
	 *
	 * @param phoneNum 电话号码
	 */
	public static void dialPhone(Context context, String phoneNum) {
	    // ACTION_DIAL opens the dialer with the number and needs no permission. NEW_TASK lets
	    // a non-activity context start it.
	    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
	    // Launching with NEW_TASK lets a non-activity context start the dialer.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    context.startActivity(intent);
	}
	
	@Override
	protected ArrayList<String> addBroadCastAction()
	{
		// These four actions are exactly those matched in onBroadCastReceive. An action added here
		// without a matching branch would be ignored there.
		ArrayList<String> list=new ArrayList<String>();
		list.add("LD_AIMERbleStateConnected");
		list.add("LD_AIMERbleStateDisconnected");
		list.add("LD_AIMERbatteryLevel");
		list.add("LD_AIMERbleDataReceived");
		return list;
	}
	
	@Override
	protected void onBroadCastReceive(Context context, Intent intent)
	{
		
		if(null==intent)
		{
			return;
		}
		String action=intent.getAction();
		if(TextUtils.isEmpty(action))
		{
			return;
		}
		// Each action maps to one state method. The data broadcast passes its int array straight
		// to onHrChg without any checks.
		if("LD_AIMERbleStateConnected".equals(action))
		{
			onDevConnected();
		}else if("LD_AIMERbleStateDisconnected".equals(action))
		{
			onDevDisconnected();
		}else if("LD_AIMERbatteryLevel".equals(action))
		{
			//battery level
			int batteryLevel=intent.getIntExtra("value", 0);
			onBatteryLevelChg(batteryLevel);
		}else if ("LD_AIMERbleDataReceived".equals(action))
		{
			//receive data
			int[] data=intent.getIntArrayExtra("value");
			onHrChg(data[0]);
		}
	}
	
	/**
	 * Message codes for the handler below. They must stay distinct, because handleMessage switches
	 * on them.
	 */
	private final int DEV_SEARCHED=1;
	private final int STOP_ANIM=0;
	private final int S_CHECK_SEARCH=3;
	private final int S_DEV_BINDING=2;
	private static final int NET_ERROR=9999998;
	/**
	 * Bound to the main looper, so every case runs on the UI thread and can touch list and views.
	 */
	Handler handler=new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// A reply or check that arrives after the screen was closed has no views or window left.
			if(isFinishing())
			{
				return;
			}
			switch (msg.what)
			{
			case STOP_ANIM:
			{
				stopAnim();
			}
				break;
			case S_DEV_BINDING:
			{
				// String.valueOf turns a null payload into the text "null". That fails JSON
				// parsing, so it ends in the failure toast rather than a crash.
				String devicesBindingResult=String.valueOf(msg.obj);
				ILog.e("--devicesBindingResult--:: "+devicesBindingResult);
				parseDevicesBindingResult(devicesBindingResult);
			}
			break;
			case DEV_SEARCHED:
			{
				BluetoothDevice dev=(BluetoothDevice) msg.obj;
				onDevSearched(dev);
			}
				break;
			case S_CHECK_SEARCH:
			{
				checkSearchResult();
			}
				break;
			case NET_ERROR:
			{
				bindWithNetError();
			}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Raw scan records keyed by MAC address, filled by the scan callback and read in startBinding.
	 */
	private HashMap<String, byte[]> map=new HashMap<String, byte[]>();
	/**
	 * The device currently being bound, held between the request in startBinding and the reply
	 * handled in parseDevicesBindingResult.
	 */
	private String binding_name=null;
	private String binding_addrres=null;
	private String binding_sn=null;
	
	@Override
	protected void onDestroy()
	{
		if(null!=animator1)
		{
			animator1.cancel();
			animator1=null;
		}
		if(null!=animator2)
		{
			animator2.cancel();
			animator2=null;
		}
		// Drops a pending ten-second check. A binding reply can still arrive later, and the
		// isFinishing guard in handleMessage ignores it.
		handler.removeMessages(S_CHECK_SEARCH);
		super.onDestroy();
		// The scan keeps running until here, even after devices are found or the not-found state
		// is shown.
		BleSearchHelper.getInstance().stopSearch();
	}
}
