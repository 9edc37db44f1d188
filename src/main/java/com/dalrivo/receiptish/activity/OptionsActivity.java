/*
 * Acts on the receipt PDF of the currently chosen expense category: it can open it in a viewer,
 * email it, send it to the Dropbox or Drive screens, or return to the main menu. Each handler
 * first reads the category code from the "setdrop" preferences under "setdrive", so a change made
 * on another screen applies on the next tap. File paths use SettingActivity.foldername, or
 * "MyReceipt" when that cannot be read. The two cloud actions run only when the "addlogo"
 * preferences hold 1 under "your key"; otherwise they ask whether to start the in-app purchase.
 * Creating the screen also raises the stored receipt number by one.
 */
package com.dalrivo.receiptish.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.dalrivo.receiptish.R;
import com.dalrivo.receiptish.util.AppConstant;
import com.dalrivo.receiptish.util.SharedPref;

import java.io.File;

public class OptionsActivity extends BaseActivity
{
	 /**
	  * Shows the error dialogs for viewfile and sendbutton.
	  */
	 AlertDialogManager alert = new AlertDialogManager();

	 /**
	  * driveType is overwritten at the start of each handler, so a value left from an earlier tap
	  * is never used.
	  */
	 String driveType,rest1,rest2,rest3,rest4,rest5,rest6,email;
	 SharedPreferences sharedpreferences;
	 EditText mail;
	 /**
	  * Numeric code of the category, "1" to "7", set by dropbox and drivesync; being static, it
	  * keeps its last value across instances of this screen.
	  */
	 public static String drive;
	 private EasyTracker easyTracker = null;
	 private String folder;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		
		setActionBarBack(0);
		
		AdView adView = (AdView)this.findViewById(R.id.adView);
		
		easyTracker = EasyTracker.getInstance(this);
		
		showAds(adView);
		
		SharedPref.getInstance().Initialize(this);
		// Increments the counter each time the activity is created, including recreation on
		// rotation; when the key is absent the stored value becomes DEFAULT_RECEIPT_NUMBER + 1.
		// Initialize runs just before with this context, ahead of this read and write.
		SharedPref.getInstance().setIntPreference(AppConstant.KEY_RECEIPT_NUMBER, (SharedPref.getInstance().getIntPreference(AppConstant.KEY_RECEIPT_NUMBER, AppConstant.DEFAULT_RECEIPT_NUMBER) + 1));
		// The address typed here is read only when sendbutton runs.
		mail=(EditText)findViewById(R.id.editText1);
	}
	

	 /**
	  * Starts the purchase flow straight away, with no confirmation dialog.
	  */
	 public void everything(View v)
	 {
		 callInApp();
        	
     }

  @Override
  public void onStart() {
    super.onStart();

    // The analytics start here and the stop in onStop bracket the time this screen is visible.
    EasyTracker.getInstance(this).activityStart(this);
  }

  @Override
  public void onStop() {
    super.onStop();

    EasyTracker.getInstance(this).activityStop(this);
  }
		
		 /**
		  * Builds /sdcard/<folder>/<Category>/<category>receipt.pdf and asks the system to display
		  * it; for example, folder "Trips" with code "gas" gives /sdcard/Trips/Gas/gasreceipt.pdf.
		  */
		 public void viewfile(View v)
		 {
			 try
			 {
				 // If foldername is null, toString throws, and the catch falls back to the default
				 // folder name.
				 folder    = SettingActivity.foldername.toString();
				 
			 }
			 catch(Exception e)
			 {
				 folder = "MyReceipt";
			 }
			 
			 sharedpreferences = getApplicationContext().getSharedPreferences("setdrop", MODE_PRIVATE);
		     // With the empty default, no branch below matches and the tap does nothing.
		     driveType = sharedpreferences.getString("setdrive", "");
		     
		     try
			 {
				 if (driveType.equals("accomo"))
				 {
					 File file=new File("/sdcard/"+folder+"/Accomodation/accomodationreceipt.pdf");
					 Intent intent=new Intent(Intent.ACTION_VIEW);
					 intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					 // If no app can show a PDF, the catch below tells the user so.
					 startActivity(intent);
				}
				else if (driveType.equals("rest"))
				 {
					 File file=new File("/sdcard/"+folder+"/Restaurant/restaurantreceipt.pdf");
					 Intent intent=new Intent(Intent.ACTION_VIEW);
					 intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					 startActivity(intent);
				}
				 else if (driveType.equals("internet"))
				 {
					 File file=new File("/sdcard/"+folder+"/Internet/internetreceipt.pdf");
					 Intent intent=new Intent(Intent.ACTION_VIEW);
					 intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					 startActivity(intent);
				}
				 else if (driveType.equals("gas"))
				 {
					 File file=new File("/sdcard/"+folder+"/Gas/gasreceipt.pdf");
					 Intent intent=new Intent(Intent.ACTION_VIEW);
					 intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					 startActivity(intent);
				}
				 else if (driveType.equals("laundry"))
				 {
					 File file=new File("/sdcard/"+folder+"/Laundry/laundryreceipt.pdf");
					 Intent intent=new Intent(Intent.ACTION_VIEW);
					 intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					 startActivity(intent);
				}
				 else if (driveType.equals("trans"))
				 {
					 File file=new File("/sdcard/"+folder+"/Transport/transportreceipt.pdf");
					 Intent intent=new Intent(Intent.ACTION_VIEW);
					 intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					 startActivity(intent);
				}
				 else if (driveType.equals("gen"))
				 {
					 File file=new File("/sdcard/"+folder+"/General/generalreceipt.pdf");
					 Intent intent=new Intent(Intent.ACTION_VIEW);
					 intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					 startActivity(intent);
				}
			 }
				catch (Exception e) 
				{
					// Any exception from the branches above ends up here and shows the same
					// no-viewer message.
					alert.showAlertDialog(OptionsActivity.this, getString(R.string.error), getString(R.string.no_pdf_viewer), false);
				}
				
		 }
		
		 /**
		  * Purchased users get the category mapped to its number in the static drive field before
		  * DropboxActivity opens; the Intent itself carries no extras.
		  */
		 public void dropbox(View v)
		 {
			 //Only available after purchase, otherwise offer the payment dialog
			 sharedpreferences = getApplicationContext().getSharedPreferences("addlogo", 0);
		     // 0 is the default, so a missing value counts as not purchased and leads to the
		     // payment dialog.
		     if(sharedpreferences.getInt("your key",0) == 1)
		     {
	        	   sharedpreferences = getApplicationContext().getSharedPreferences("setdrop", MODE_PRIVATE);
			       driveType = sharedpreferences.getString("setdrive", "");
			       try 
					{
						// The seven checks run one after another, but the codes differ, so at most
						// one assigns drive: accomo 1, rest 2, internet 3, gas 4, laundry 5, trans
						// 6, gen 7. If none matches, drive keeps its previous value, or null if it
						// was never set.
						if (driveType.equals("accomo")) 
						{
							drive="1";
						}
					} 
					catch (Exception e)
					{ 
						
					}
					try 
					{
						if (driveType.equals("rest")) 
						{
							drive="2";
						}
							
					} 
					catch (Exception e) 
					{
						
					}
			    
					try 
					{
						if (driveType.equals("internet")) 
						{
							drive="3";
						}
							
					} 
					catch (Exception e)
					{
						
					}
					try 
					{
						
						if (driveType.equals("gas")) 
						{
							drive="4";
						}
							
					}
					 catch (Exception e) 
					{
						 
					}
					try 
					{
						if (driveType.equals("laundry")) 
						{
							drive="5";
						}
					} 
					catch (Exception e) 
					{
						
					}
					try 
					{
						if (driveType.equals("trans")) 
						{
							drive="6";
						}
					}
					catch (Exception e) 
					{
						
					}
					try 
					{
						if (driveType.equals("gen")) 
						{
							drive="7";
						}
					}
					catch (Exception e)
					{
						
					}
					
					Intent i = new Intent(this, DropboxActivity.class);
					startActivity(i);
			   }
			   else
			   {
				  showPaymentDialog();
			   }			    		   
		 }
		 
		 /**
		  * Same purchase gate and category mapping as dropbox, but the code also travels to
		  * DriveActivity as an Intent extra.
		  */
		 public void drivesync(View v)
		 {
			 sharedpreferences = getApplicationContext().getSharedPreferences("addlogo", 0);
		     if(sharedpreferences.getInt("your key",0) == 1)
		     {
	        	   sharedpreferences = getApplicationContext().getSharedPreferences("setdrop", MODE_PRIVATE);
			       driveType = sharedpreferences.getString("setdrive", "");
			       try 
					{
						if (driveType.equals("accomo")) 
						{
							drive="1";
						}
					} 
					catch (Exception e)
					{ 
						
					}
					try 
					{
						if (driveType.equals("rest")) 
						{
							drive="2";
						}
							
					} 
					catch (Exception e) 
					{
						
					}
			    
					try 
					{
						if (driveType.equals("internet")) 
						{
							drive="3";
						}
							
					} 
					catch (Exception e)
					{
						
					}
					try 
					{
						
						if (driveType.equals("gas")) 
						{
							drive="4";
						}
							
					}
					 catch (Exception e) 
					{
						 
					}
					try 
					{
						if (driveType.equals("laundry")) 
						{
							drive="5";
						}
					} 
					catch (Exception e) 
					{
						
					}
					try
					{
						if (driveType.equals("trans")) 
						{
							drive="6";
						}
					}
					catch (Exception e) 
					{
						
					}
					try 
					{
						if (driveType.equals("gen")) 
						{
							drive="7";
						}
					}
					catch (Exception e)
					{
						
					}
				
					Intent i = new Intent(this, DriveActivity.class);
					// The extra is a String, for example "4" when the category is gas.
					i.putExtra("Drive", drive);
					startActivity(i);
			   }
			   else
			   {
				  showPaymentDialog();
			   }			    	
		 }
		
		 public void backmenu(View v)
		 {
			    // CLEAR_TOP reuses an existing MainActivity in the task and removes the screens
			    // above it; finish then closes this one even when that clearing does not reach it.
			    Intent myIntent = new Intent(this,MainActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				finish();
			
		 }
		 
		
		 /**
		  * Checks that an address was entered, then shares the category's PDF through a chooser
		  * with the address, a fixed subject and the file attached.
		  */
		 public void sendbutton(View v)
		 {
			 sharedpreferences = getApplicationContext().getSharedPreferences("setdrop", MODE_PRIVATE);
		     driveType = sharedpreferences.getString("setdrive", "");
		     try
			 {
				 // Same folder fallback as in viewfile, resolved again on each send.
				 folder    = SettingActivity.foldername.toString();
				 
			 }
			 catch(Exception e)
			 {
				 folder = "MyReceipt";
			 }
		     
		     email=mail.getText().toString();
		     
		     // Only an exactly empty field is rejected; spaces or a malformed address go on to the
		     // mail app.
		     if(email.equals(""))
		     {
		     		alert.showAlertDialog(OptionsActivity.this, getString(R.string.error), getString(R.string.empty_email_address), false);
		     }
		     else
		     {
			     // An unknown or empty category skips every branch, so a valid address leads to no
			     // action.
			     if(driveType.equals("accomo"))
			     {
			    	 File file=new File("/sdcard/"+folder+"/Accomodation/accomodationreceipt.pdf");
					 
			    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
					 sendIntent.setType("application/pdf");
					 // Reads the field again instead of the email variable; both hold the same
					 // text at this point.
					 sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail.getText().toString()});
					 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Expenses Receipt");
					 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					 // The chooser lets the user pick the sending app, even when one app is set as
					 // default.
					 startActivity(Intent.createChooser(sendIntent, "Email Using:"));
			     }
			     else if(driveType.equals("rest"))
			     {
			    	 File file=new File("/sdcard/"+folder+"/Restaurant/restaurantreceipt.pdf");
					 
			    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
					 sendIntent.setType("application/pdf");
					 sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail.getText().toString()});
					 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Expenses Receipt");
					 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					 startActivity(Intent.createChooser(sendIntent, "Email Using:"));
			     }
			     else if(driveType.equals("internet"))
			     {
			    	 File file=new File("/sdcard/"+folder+"/Internet/internetreceipt.pdf");
					 
			    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
					 sendIntent.setType("application/pdf");
					 sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail.getText().toString()});
					 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Expenses Receipt");
					 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					 startActivity(Intent.createChooser(sendIntent, "Email Using:"));
			     }
			     else if(driveType.equals("gas"))
			     {
			    	 File file=new File("/sdcard/"+folder+"/Gas/gasreceipt.pdf");
					 
			    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
					 sendIntent.setType("application/pdf");
					 sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail.getText().toString()});
					 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Expenses Receipt");
					 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					 startActivity(Intent.createChooser(sendIntent, "Email Using:"));
			     }
			     else if(driveType.equals("laundry"))
			     {
			    	 File file=new File("/sdcard/"+folder+"/Laundry/laundryreceipt.pdf");
					 
			    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
					 sendIntent.setType("application/pdf");
					 sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail.getText().toString()});
					 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Expenses Receipt");
					 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					 startActivity(Intent.createChooser(sendIntent, "Email Using:"));
			     }
			     else if(driveType.equals("trans"))
			     {
			    	 File file=new File("/sdcard/"+folder+"/Transport/transportreceipt.pdf");
					 
			    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
					 sendIntent.setType("application/pdf");
					 sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail.getText().toString()});
					 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Expenses Receipt");
					 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					 startActivity(Intent.createChooser(sendIntent, "Email Using:"));
			     }
			     else if(driveType.equals("gen"))
			     {
			    	 File file=new File("/sdcard/"+folder+"/General/generalreceipt.pdf");
					 
			    	 Intent sendIntent = new Intent(Intent.ACTION_SEND);
					 sendIntent.setType("application/pdf");
					 sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {mail.getText().toString()});
					 sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Expenses Receipt");
					 sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					 startActivity(Intent.createChooser(sendIntent, "Email Using:"));
			     }
		     }
		}
		 
		 /**
		  * Shown when a cloud action is tapped without a purchase; yes starts the same flow as the
		  * everything button.
		  */
		 private void showPaymentDialog()
		 {
			//Ask the user whether to start the in-app purchase
		     new AlertDialog.Builder(this)
		     .setMessage(getString(R.string.inapp_text))
		     .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
		     {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	 callInApp();
	
	            }
	
		     })
		     .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
		     {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	 // Declining only closes the dialog; the stored purchase flag stays as it was.
	            	 dialog.dismiss();
	            }
		     })
		     .show();
		 }
}
