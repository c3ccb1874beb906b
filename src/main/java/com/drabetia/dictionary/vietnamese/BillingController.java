/*
 * Wraps an IabHelper for a single in-app product whose id and Base64-encoded key come from string
 * resources. init checks Google Play Services, starts setup and, on success, queries the inventory
 * for that product to unlock the pro state and cache its price, setting ready when that work ends.
 * startPurchase and startRestore depend on the support_billing flag that only the setup callback
 * sets to true, so init must run and finish setup before either can reach the store. Both report
 * to the caller's Handler with a Message whose Bundle carries an "action" ("paid", "cancel",
 * "refunded" or "error") and a "message" text.
 */
package com.drabetia.dictionary.vietnamese;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.drabetia.dictionary.vietnamese.util.Base64;
import com.drabetia.dictionary.vietnamese.util.Base64DecoderException;
import com.drabetia.dictionary.vietnamese.util.IabHelper;
import com.drabetia.dictionary.vietnamese.util.IabResult;
import com.drabetia.dictionary.vietnamese.util.Inventory;
import com.drabetia.dictionary.vietnamese.util.Purchase;
import com.drabetia.dictionary.vietnamese.util.SkuDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BillingController {
	private IabHelper biller;
	private String public_key;
	private String package_name;
	private String pro_id;
	private Activity activity;
	private boolean support_billing;
	private boolean ready;
	private boolean query_inventory;
	/**
	 * Handler given by the latest startPurchase or startRestore call; every result Message goes
	 * here, and it is skipped when null.
	 */
	private Handler purchaseresult_timeHandler;
	/**
	 * Static, so the price is shared by all instances; it stays null until the first inventory
	 * query callback runs.
	 */
	private static String price;
	
	public BillingController(Activity temp){
		activity = temp;
	}
	
	public void init(boolean flag_query_inventory, Activity temp){
		activity = temp;
		init(flag_query_inventory);
	}
	
	/**
	 * When Play Services reports disabled, invalid or missing, this returns before creating the
	 * helper, leaving biller null, support_billing unchanged and ready untouched (false on a fresh
	 * instance).
	 */
	public void init(boolean flag_query_inventory){
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SERVICE_DISABLED
				|| GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SERVICE_INVALID
				|| GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SERVICE_MISSING )
			return;
		
		// Decides only whether the startup query may unlock pro; the price is read either way.
		query_inventory = flag_query_inventory;
		ready = false;
		package_name = activity.getPackageName();
		pro_id = activity.getResources().getString(R.string.pro_id);
		public_key = activity.getResources().getString(R.string.public_key);		
		// If decoding fails the raw resource string stays in public_key and is handed to IabHelper
		// unchanged.
		try {
			public_key = new String(Base64.decode(public_key));			
		} catch (Base64DecoderException e) {
			SharedClass.appendLog(e);
		}
						
		// Create a QueryInventoryFinishedListener
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	        // Assigned before startSetup because the setup callback passes this listener to
	        // queryInventoryAsync.
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	        	SharedClass.appendLog("Query inventory finished.");
				
	            // Is it a failure?
				try {					    
	            // The failure path sets ready itself because it returns before the final
	            // assignment below.
	            if (result.isFailure()) {
	            	ready = true;
	                SharedClass.appendLog("Failed to query inventory: " + result);	                
	                return;
	            }
	            
	            // SharedClass.pro is checked so unLock runs once even if several queries report
	            // the purchase; a null inventory here throws and is swallowed, still reaching
	            // ready = true.
	            if (query_inventory){
		            // check plus version
		            if (inventory.hasPurchase(pro_id) && !SharedClass.pro){	       	                
		            	SharedClass.appendLog("Query inventory got.");	
		            	if (activity != null)
		            	if (!activity.isFinishing()){
		            		SharedClass.unLock(activity,false);		            	
		                }
		            	SharedClass.pro = true;
		            }
	            }        
	            
	            // Reset on every query, so a product without details leaves "" rather than an
	            // earlier price.
	            price = "";
	            if(inventory != null)	                	            
	            if(inventory.hasDetails(pro_id)){                
	                SkuDetails lv_sku = inventory.getSkuDetails(pro_id);	                	                
	                if(lv_sku != null) {
	                	price = lv_sku.getPrice();
	                }
	            }	                
				} catch (Exception e) {
				}
				// Reached after success or any swallowed exception, so isReady becomes true
				// however the query ends.
				ready = true;
	        }
	    };
			
		biller = new IabHelper(activity, public_key);
		biller.enableDebugLogging(true);
		
		biller.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {				
				try{					
					// Every branch of this callback either sets ready or hands off to the
					// inventory listener that will, so callers polling isReady are not left
					// waiting.
					if (!result.isSuccess()) {
						support_billing = false;
						ready = true;					
					}
					else{
						support_billing = true;
						SharedClass.appendLog("init query Setup successful. Querying inventory.");
						try
						{
							ArrayList<String> Item = new ArrayList<String>();
							Item.add(pro_id);
							// The true argument asks the helper to fetch SKU details for pro_id as
							// well, which is what supplies the cached price.
							biller.queryInventoryAsync(true, Item, null, mGotInventoryListener);
						}catch (IllegalStateException e)
						{ 
							// Marks setup finished even though the query never started;
							// support_billing stays true.
							ready = true;
						}
					}
				}
				catch (Exception e) {
					support_billing= false;
					ready = true;	
				}	        	
			}
		});		
	}
	
	/**
	 * The handler is stored before the connection check, so even an offline attempt replaces the
	 * previous one.
	 */
	public void startPurchase(Handler tempHandler){
		this.purchaseresult_timeHandler = tempHandler;	
		if (!checkConnection()){
			Toast.makeText(activity,R.string.error_internet,Toast.LENGTH_SHORT).show();
			return;
		}
		
		// False when init returned early, when setup failed, or when the setup callback threw.
		if (getSupportBilling()){
			SharedClass.sendTrackerEvent(activity,"Purchase action", "Prepare Payment", "Tap Check Price");
			// A new listener is built on each call and stored in the field, replacing any earlier
			// one.
			mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
				public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
				{
					try {
						if (result.isFailure()) {
							// Response 7: the item is already owned, so treat it as restored
							if (result.getResponse() == 7 && purchase.getSku().equals(pro_id))
							{
								// Copied into a final local so the nested inventory listener can
								// report the original purchase error.
								final IabResult ownedResult = result;
								// Confirm ownership against the store inventory before unlocking
								biller.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
									public void onQueryInventoryFinished(IabResult invResult, Inventory inventory) {
										try {
											// Ownership is accepted only when the inventory query
											// succeeds and lists pro_id; otherwise the original
											// purchase result's message is sent with action
											// "error".
											if (invResult.isFailure() || inventory == null || !inventory.hasPurchase(pro_id)) {
												SharedClass.sendTrackerEvent(activity,"Purchase action", "Payment Failed", ownedResult.toString());
												Message lv_mess = new Message();
												Bundle b = new Bundle();
												b.putString("message", "" + ownedResult.getMessage());
												b.putString("action", "error");
												lv_mess.setData(b);
												if (purchaseresult_timeHandler !=null)
												purchaseresult_timeHandler.sendMessage(lv_mess);
												return;
											}
											SharedClass.sendTrackerEvent(activity,"Purchase action", "Transaction Status", "Restore Purchase successfully");
											String result_msg = "";
			  						      
											Bundle b = new Bundle();
																	
									  		// check plus version
											if (activity != null)
												if (!activity.isFinishing()){
													SharedClass.unLock(activity,false);		            	
								            }
									 		SharedClass.pro = true;
						
										    // Falls back to literal text when there is no activity
										    // to read the string resource from.
										    if(activity != null)result_msg += activity.getResources().getString(R.string.purchase_result_success);
											else result_msg +="Purchase is successful! Thank you!";
										    b.putString("action", "paid");
										    
										    Message lv_mess = new Message();
				  					    	b.putString("message", "" + result_msg);
				  					    	lv_mess.setData(b);
				  					    	if (purchaseresult_timeHandler !=null)
				  					    	purchaseresult_timeHandler.sendMessage(lv_mess);
										} catch (Exception e) {
										}
									}
								});
							}
							else
							{
								SharedClass.sendTrackerEvent(activity,"Purchase action", "Payment Failed", result.toString());
								try{									
									Message lv_mess = new Message();
		                      	 	Bundle b = new Bundle();
	          					    b.putString("message", "" + result.getMessage());
	          					    b.putString("action", "error");
	          					    lv_mess.setData(b);
	          					    if (purchaseresult_timeHandler !=null)
	          					    purchaseresult_timeHandler.sendMessage(lv_mess);																		
								}catch (Exception e) {
								}
							}
						}else
						if (purchase.getSku().equals(pro_id)){											
							String result_msg = "";	
							Bundle b = new Bundle();
							SharedClass.appendLog("purchase state " + purchase.getPurchaseState());
							// States 0, 1 and 2 map to the actions "paid", "cancel" and
							// "refunded"; any other state sends a Message whose Bundle has no
							// "action" and an empty "message".
							switch(purchase.getPurchaseState())
							{
								case 0:
								{
									SharedClass.sendTrackerEvent(activity,"Purchase action", "Transaction Status", "Complete Purchase successfully");
									if (activity != null)
										if (!activity.isFinishing()){
											SharedClass.unLock(activity,false);		            	
						            }
							 		// Set after unLock, matching the startup query, so unLock sees
							 		// the previous pro value.
							 		SharedClass.pro = true;
						
								    if(activity != null)result_msg += activity.getResources().getString(R.string.purchase_result_success);
									else result_msg +="Purchase is successful! Thank you!";
								    b.putString("action", "paid");
								}break;
								case 1:
								{
									SharedClass.sendTrackerEvent(activity,"Purchase action", "Transaction Status", "Purchase cancelled by User");
									SharedClass.pro = false;
									
								    if(activity != null) result_msg +=activity.getResources().getString(R.string.purchase_result_cancel);
									else result_msg += "Purchase is cancelled!";	
								    b.putString("action", "cancel");
								}
								break;
								case 2:
								{
									SharedClass.pro = false;

									if(activity != null) result_msg += activity.getResources().getString(R.string.purchase_result_refund);
									else result_msg += "Purchase is refunded!";
									
							        // Write the private "noads" flag file
			                        if (activity != null)
										if (!activity.isFinishing())
									    try {
									        // Only written while the activity is live;
									        // MODE_PRIVATE replaces any earlier contents of the
									        // file.
									        FileOutputStream fos = activity.openFileOutput ("noads", Context.MODE_PRIVATE);
									        fos.write( "F".getBytes() );
									        fos.close();
									        
									    } catch (FileNotFoundException e) {
									        SharedClass.appendLog(e);
									    } catch (IOException e) {
									    	SharedClass.appendLog(e);
									    }
								    b.putString("action", "refunded");
								}
								break;
								default: break;
							}	
							// Sent for every purchase state of pro_id; a successful purchase of
							// any other SKU sends nothing.
							Message lv_mess = new Message();
	  					    b.putString("message", "" + result_msg);
	  					    lv_mess.setData(b);
	  					    if (purchaseresult_timeHandler !=null)
	  					    purchaseresult_timeHandler.sendMessage(lv_mess);   											
						
						}
					} catch (Exception e1) {
					}
				}
			};
			try
			{					
				SharedClass.appendLog("straart purchase ");
				// Any exception from starting the flow is swallowed, so the handler then receives
				// no Message for this attempt.
				biller.launchPurchaseFlow(activity, pro_id, 100, mPurchaseFinishedListener);				
			}
			catch(Exception ex)
			{
			}
			
		}					
		else{
			// Reached whenever billing support is false, including before setup has finished, and
			// answered with a dialog rather than a handler Message.
			SharedClass.sendTrackerEvent(activity,"Purchase action", "Prepare Payment", "Not Support Billing");
			//create new dialog 						        	
			AlertDialog.Builder lv_Builder = new AlertDialog.Builder(activity);
		    LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    	inflater.inflate(R.layout.center_dialog, null);
	    	
	    	lv_Builder.setTitle(R.string.purchase_result);			    
			lv_Builder.setMessage(R.string.purchase_error_support);
			
			lv_Builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
          	   	@Override
          	   	public void onClick(DialogInterface dialog, int id) {		    				
          			dialog.cancel();		    				
          	   	}
          	});    	
			// Create the AlertDialog
			AlertDialog alertDialog = lv_Builder.create();
			alertDialog.show();    	     	
		}
	}

	/**
	 * Mirrors startPurchase's checks but asks the store for owned items instead of starting a new
	 * payment.
	 */
	public void startRestore(Handler tempHandler){
		this.purchaseresult_timeHandler = tempHandler;	

		if (!checkConnection()){
			Toast.makeText(activity,R.string.error_internet,Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (getSupportBilling()){
			SharedClass.sendTrackerEvent(activity,"Purchase action", "Prepare Payment", "Tap Restore Purchase");
			
			// Create a QueryInventoryFinishedListener
			mRestoreListener = new IabHelper.QueryInventoryFinishedListener() {
		        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		        	SharedClass.appendLog("Query inventory finished.");
					try {
		            // Is it a failure?
		            if (result.isFailure()) {
		            	SharedClass.sendTrackerEvent(activity,"Restore Purchase action", "Restore Purchase Failed", result.toString());
		            	Message lv_mess = new Message();
	                 	 Bundle b = new Bundle();
  					    b.putString("message", "" + result.getMessage());
  					    b.putString("action", "error");
  					    lv_mess.setData(b);
	                    if (purchaseresult_timeHandler !=null)
  					    purchaseresult_timeHandler.sendMessage(lv_mess);
		                return;
		            }
		            SharedClass.appendLog("Query inventory was successful.");	                
		            // check plus version
		            if (inventory.hasPurchase(pro_id)){
		               	SharedClass.sendTrackerEvent(activity,"Restore Purchase action", "Transaction Status", "Restore Purchase successfully");
		 				if (!SharedClass.pro) 
						if (activity != null)		            			
							if (!activity.isFinishing()){
								SharedClass.unLock(activity,false);		            	
			                }
		 				SharedClass.pro = true;
		 				
		 			 	String result_msg = "";
		 		
					    if(activity != null)result_msg += activity.getResources().getString(R.string.purchase_result_success_restore);
						else result_msg += "Purchase is restored";
		                
						Message lv_mess = new Message();
					    Bundle b = new Bundle();
					    b.putString("action", "paid");
		
					    b.putString("message", "" + result_msg);
					    lv_mess.setData(b);
					    if (purchaseresult_timeHandler !=null)
					    purchaseresult_timeHandler.sendMessage(lv_mess);
						
		            }
		            else{
					 	// A successful query without pro_id is reported as an "error" with the
					 	// not-found text, the same action as a failed query.
					 	String result_msg = "";

						if(activity != null)result_msg += activity.getResources().getString(R.string.purchase_result_fail_restore);
						else result_msg += "Purchase is not found!";	
                
						Message lv_mess = new Message();
						Bundle b = new Bundle();
						b.putString("action", "error");
		
						b.putString("message", "" + result_msg);
						lv_mess.setData(b);
						if (purchaseresult_timeHandler !=null)
						purchaseresult_timeHandler.sendMessage(lv_mess);                     		           
		            }
				} catch (Exception e) {
				}
		        }
		    };
									
			try
			{						
				// This overload does not request SKU details, so the cached price is left as it
				// was.
				biller.queryInventoryAsync(mRestoreListener);				
			}
			catch(Exception ex)
			{
			}
			
		}					
		else{
			SharedClass.sendTrackerEvent(activity,"Purchase action", "Prepare Payment", "Not Support Billing");
			//create new dialog 						        	
			AlertDialog.Builder lv_Builder = new AlertDialog.Builder(activity);
		    LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	    	inflater.inflate(R.layout.center_dialog, null);
	    	
	    	lv_Builder.setTitle(R.string.purchase_result);			    
			lv_Builder.setMessage(R.string.purchase_error_support);
			
			lv_Builder.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
          	   	@Override
          	   	public void onClick(DialogInterface dialog, int id) {		    				
          			dialog.cancel();		    				
          	   	}
          	});    	
			// Create the AlertDialog
			AlertDialog alertDialog = lv_Builder.create();
			alertDialog.show();    	     	
		}
	}
	
	/**
	 * Null until init gets past the Play Services check.
	 */
	public IabHelper getBiller(){
		return biller;
	}
	
	public boolean getSupportBilling(){
		return support_billing;
	}
	
	/**
	 * True only after the helper's setup has completed; false while biller is null.
	 */
	public boolean getStartFlag(){
		if (biller != null)
			return biller.isSetup();
		
		return false;
	}
	
	/**
	 * True once setup has failed, the inventory query has finished, or the query could not be
	 * started.
	 */
	public boolean isReady(){
		return ready;
	}
	
	public String getPrice(){
		return price;
	}
	
	/**
	 * The reference is kept after dispose, so later calls go to the disposed helper; any exception
	 * from dispose is ignored.
	 */
	public void clear(){
		try {			
				if (biller != null)
					biller.dispose();
			}
		catch (Exception e) {
	          }
	}
	
	// Listener that's called after a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	/**
	 * Replaced on each startRestore call, like the purchase listener on each startPurchase call.
	 */
	IabHelper.QueryInventoryFinishedListener mRestoreListener;
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	
	
	/**
	 * Returns true if any network reported by getAllNetworkInfo is connected; an empty array gives
	 * false.
	 */
	private boolean checkConnection() {

		boolean chk = false;			// return flag

		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.isConnected()) {
				chk = true;
				break;
			}
		}
		return chk;
	}
}
