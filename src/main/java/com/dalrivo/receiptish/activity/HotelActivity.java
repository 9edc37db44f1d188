/*
 * Collects hotel stay details in a form, writes them as a one-page receipt PDF to a fixed file on
 * external storage, and then opens OptionsActivity. onCreate wires the views, fills the business
 * fields for paid users and the receipt number from SharedPref, and prepares the output file.
 * printPDF checks the required fields in a fixed order and calls generatePDF only when all of them
 * pass. generatePDF reads the style index "one" from the "MyPref" preferences and uses it to
 * choose the background, the font and the text color. It then draws each line at fixed coordinates
 * through createHeadings. Dates and the time reach the fields through TransferData callbacks, with
 * globalView recording which field was clicked, and the logo path comes back from the gallery
 * picker into picturepath.
 */
package com.dalrivo.receiptish.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.dalrivo.receiptish.R;
import com.dalrivo.receiptish.util.AppConstant;
import com.dalrivo.receiptish.util.SharedPref;
import com.dalrivo.receiptish.util.TransferData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Acts as the click listener for its own date and time fields and as the TransferData callback
 * target, so chosen dates and times come back to this same instance.
 */
public class HotelActivity extends BaseActivity implements View.OnClickListener, TransferData.MyCallbackClass
{
	
	/**
	 * Request code for the gallery pick; onActivityResult accepts a result only when it carries
	 * this code.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private Button pay;
	private TextView view1,view2,view3;
	private TextView cindate;
	private TextView coutdate;
	private TextView rtime,rdate;
	BaseColor YELLOW,BLUE,GREEN,WHITE,BLACK;
	private EasyTracker easyTracker = null;
	/**
	 * Output file; it stays null when external storage is not mounted with write access at
	 * onCreate, and generatePDF then fails on opening the stream and shows the error dialog.
	 */
	private File pdfFile;
	/**
	 * The name is fixed, so each generated receipt overwrites the previous one in the same folder.
	 */
	private String filename = "accomodationreceipt.pdf";
	/**
	 * Folder under external storage, taken from SettingActivity in onCreate, or "MyReceipt" when
	 * that read throws.
	 */
	public static String folder;
	/**
	 * Holds the "MyPref" preferences; createHeadings reads this field without loading it, so it
	 * must be assigned before any drawing starts.
	 */
	SharedPreferences sharedpreferences;
	
	/**
	 * Form inputs that printPDF reads for its checks and generatePDF reads for the text of the
	 * receipt.
	 */
	private EditText item1,item2,item3,item4,guestname,rumnumb,typrum,numofnight,pricepernight,htlname,citystate,carddigits;
	private EditText price1,price2,price3,price4,htladrs,htlphn,discount,discrate,rcnumb,bottomtext;
	/**
	 * Parsed item prices and tax rates, recomputed on every generation; text that fails to parse
	 * becomes 0.
	 */
	float sprice1,sprice2,sprice3,sprice4,ptax1,ptax2;
	private Spinner payment;
	private Spinner returnt;
	int count =0;
	/**
	 * Parsed discount percent, 0 when the field does not parse.
	 */
	float dscat;
	AlertDialogManager alert = new AlertDialogManager();
	private Button logo;
	private EditText taxname1, taxrate1;
	private EditText taxname2, taxrate2;
	private BaseFont bf;
	/**
	 * Last clicked view, kept so that a later date callback knows which field to fill.
	 */
	View globalView;
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Media path of the picked logo; it is null until a pick succeeds and keeps its value for
	 * later receipts made from this screen.
	 */
	private String picturepath;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accomodation);
        // Initialized with this activity before the preference reads further down.
        SharedPref.getInstance().Initialize(HotelActivity.this);
        setActionBarBack(0);
        easyTracker = EasyTracker.getInstance(this);
        
        AdView adView = (AdView)this.findViewById(R.id.adView);
        showAds(adView);
        // Registering this activity lets the pickers report back through callBackForDate and
        // callBackForTime.
        transferData = new TransferData();
        transferData.registerCallback(HotelActivity.this);
        
        logo=(Button)findViewById(R.id.button1);
        discrate=(EditText)findViewById(R.id.EditText14);
        discount=(EditText)findViewById(R.id.EditText13);
        rcnumb=(EditText)findViewById(R.id.EditText12);
        rtime=(TextView)findViewById(R.id.EditText11);
        rdate=(TextView)findViewById(R.id.EditText10);
        carddigits=(EditText)findViewById(R.id.editText12);
        bottomtext=(EditText)findViewById(R.id.EditText09);
        htlname=(EditText)findViewById(R.id.editText10);
        htladrs=(EditText)findViewById(R.id.editText9);
        citystate=(EditText)findViewById(R.id.editText17);
        htlphn=(EditText)findViewById(R.id.editText8);
        item1=(EditText)findViewById(R.id.EditText01);
        item2=(EditText)findViewById(R.id.EditText02);
        item3=(EditText)findViewById(R.id.EditText03);
        item4=(EditText)findViewById(R.id.EditText04);
        price1=(EditText)findViewById(R.id.EditText05);
        price2=(EditText)findViewById(R.id.EditText06);
        price3=(EditText)findViewById(R.id.EditText07);
        price4=(EditText)findViewById(R.id.EditText08);
        guestname=(EditText)findViewById(R.id.editText2);
        rumnumb=(EditText)findViewById(R.id.editText3);
        typrum=(EditText)findViewById(R.id.editText5);
        cindate=(TextView)findViewById(R.id.editText6);
        coutdate=(TextView)findViewById(R.id.editText7);
        numofnight=(EditText)findViewById(R.id.editText4);
        pricepernight=(EditText)findViewById(R.id.editText1);
        taxrate1=(EditText)findViewById(R.id.editText14);
        taxrate2=(EditText)findViewById(R.id.editText16);
        taxname1=(EditText)findViewById(R.id.editText13);
        taxname2=(EditText)findViewById(R.id.editText15);
        view1=(TextView)findViewById(R.id.textView1);
        view2=(TextView)findViewById(R.id.textView2);
        view3=(TextView)findViewById(R.id.textView3);
        
        // Only paid users get the hotel name, address, city and phone filled from the saved
        // business profile; other users start with these fields empty.
        if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {
        	htlname.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_NAME, ""));
        	htladrs.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_ADDRESS, ""));
        	citystate.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_CITY, ""));
        	htlphn.setText(SharedPref.getInstance().getStringPreference(AppConstant.BUSINESS_PHONE_NO, ""));
		}
        
        // The receipt number field starts from the stored receipt counter, or from the default
        // when none is stored.
        rcnumb.setText(String.valueOf(SharedPref.getInstance().getIntPreference(AppConstant.KEY_RECEIPT_NUMBER, AppConstant.DEFAULT_RECEIPT_NUMBER)));
        
        
        // view1 to view3 have no case in onClick, so their clicks only update globalView.
        view1.setOnClickListener(this);
		view2.setOnClickListener(this);
		view3.setOnClickListener(this);
		
		
		rtime.setOnClickListener(this);
		rdate.setOnClickListener(this);
		cindate.setOnClickListener(this);
		coutdate.setOnClickListener(this);
		
		payment=(Spinner)findViewById(R.id.spinner2);
		payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			@Override
			public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) 
			{
				// Only position 1 shows the card digits field; every other choice, including the
				// first entry, hides it.
				if(position == 1)
				{
					carddigits.setVisibility(View.VISIBLE);
				}
				else
				{	
					carddigits.setVisibility(View.GONE);
					
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent){}
		});
		
		// The output file is prepared only when storage is mounted with write access; otherwise
		// pdfFile stays null.
		if (isExternalStorageAvailable() && !isExternalStorageReadOnly())
		
	     {
			try {
				// Reading the folder name throws when it is null, and the "MyReceipt" fallback is
				// used then.
				folder = SettingActivity.foldername.toString();
			} catch (Exception e) {
				folder = "MyReceipt";
			}
			// The directory tree is created first so that createNewFile can succeed; mkdirs does
			// nothing when the tree already exists.
			pdfFile = new File("/sdcard/"+folder+"/Accomodation");
			pdfFile.mkdirs();
			pdfFile=new File("/sdcard/"+folder+"/Accomodation/"+filename);
			try {
				pdfFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Points at the same relative path, but under the directory that Environment reports
			// as external storage; generatePDF writes to this File.
			pdfFile = new File (Environment.getExternalStorageDirectory()+"/"+folder+"/Accomodation/"+filename);
	     }	
		
		loadAmazonAds();
		      
    }

    @Override
	public void onStart() 
	{
	    super.onStart();
		

		// Starts the analytics session for this screen; onStop ends it, so the two calls stay
		// paired.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() 
	{
	    super.onStop();

		EasyTracker.getInstance(this).activityStop(this);
	}
	
	/*Date Picker*/
	@Override
	public void onClick(View v) 
	{
		// Stored before the switch so that callBackForDate can route the chosen date to the field
		// that was clicked.
		globalView = v;
		switch (v.getId()) 
		{
			// The three date fields share one picker, and callBackForDate tells them apart by the
			// id of globalView; the receipt time field is the only one that uses the time picker.
			case R.id.EditText10:
				showDatePicker();
				break;

			case R.id.EditText11:
				showTimePicker();
				break;
				
			case R.id.editText6:
				showDatePicker();
				break;

			case R.id.editText7:
				showDatePicker();
				break;

			default:
				break;
		}
	}
	
	public void pickImage()
    {
    	// Opens the gallery picker without checking the paid flag, unlike addlogo.
    	Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
         startActivityForResult(i, RESULT_LOAD_IMAGE);
    	
    }
    
    public void addlogo(View view){
    		// Paid users go straight to the gallery. Other users get a dialog whose Yes button
    		// starts the in-app purchase through callInApp and whose No button only closes the
    		// dialog.
    		if (SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)) {				
	    		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, RESULT_LOAD_IMAGE);
    		}
    		else{
    			new AlertDialog.Builder(HotelActivity.this).setMessage(getString(R.string.inapp_text)).setPositiveButton(
    					android.R.string.yes,new DialogInterface.OnClickListener() {
    				
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					callInApp();
    				}
    			}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
    				
    				public void onClick(DialogInterface dialog, int which) {
    					dialog.dismiss();
    					
    				}
    			})
    			.show();
    		}
    }
    
    public void reset(View v) {
		// Starting a new instance and finishing this one clears every field; onCreate then fills
		// the business fields and the receipt number again.
		startActivity(new Intent(HotelActivity.this, HotelActivity.class));
		finish();
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data is ignored, which leaves any earlier logo in
		// place.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) 
		{
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Without a cursor, a row or that column, picturepath is left unchanged.
			Cursor cursor=getContentResolver().query(selectedImage,
					filePathColumn,null,null,null);
			if(cursor!=null)
			{
				// getColumnIndex returns -1 when the provider lacks the column, and the check
				// below treats that as no path.
				int columnIndex=cursor.getColumnIndex(filePathColumn[0]);
				if(cursor.moveToFirst() && columnIndex>=0)
				{
					picturepath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
		}
	}
	
	public void printPDF(View v) 
    {	
		// Also loaded here, though generatePDF loads the preferences again before it draws.
		sharedpreferences=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
		  
		  // The selected spinner item as text, compared further down with the placeholder string
		  // to detect that no payment method was chosen.
		  String paymthd =String.valueOf(payment.getSelectedItem());
		  String nubnt=numofnight.getText().toString();
		  String prcnt=pricepernight.getText().toString();
		  
		  String chkin=cindate.getText().toString();
		  String chkout=coutdate.getText().toString();
		  String rumno=rumnumb.getText().toString();
		  String tprum=typrum.getText().toString();
		  String gestname=guestname.getText().toString();
		  
		  String hotelnm=htlname.getText().toString();
		  String hoteladrs=htladrs.getText().toString();
		  String hotelphn=htlphn.getText().toString();
		  String citystat=citystate.getText().toString();
		  
		  
		  String date=rdate.getText().toString();
		  String time=rtime.getText().toString();
		  String rnumb=rcnumb.getText().toString();
		  
		  // The checks run in this fixed order and only the first empty field is reported. Only
		  // exact empty strings fail, so text made of spaces passes. Item prices, taxes, discount
		  // and bottom text are optional.
		  if(hotelnm.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_hotel_name), false); 
		  }
		  
		  else if(hoteladrs.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_hotel_address), false); 
		  }
		  
		  else if(citystat.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_hotel_city), false); 
		  }
		  
		  else if(hotelphn.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_hotel_number), false); 
		  }
		  
		  else if(gestname.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_guest_name), false); 
		  }
		  
		  else if(rnumb.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_receipt_number), false); 
		  }
		  
		  else if(date.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_receipt_date), false); 
		  }
		  
		  else if(time.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_receipt_time), false); 
		  }
		  
		  else if(rumno.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_room_number), false); 
		  }
		  
		  else if(tprum.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_room_type), false); 
		  }
	 		 
		  else if(chkin.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_checkin_date), false); 
		  }
	 		
		  else if(chkout.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_checkout_date), false); 
		  }
	 		
		  else if(nubnt.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_number_night), false); 
		  }
		  
		  else if(prcnt.equals("")){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.empty_price_night), false); 
		  }
		  
		  else if(paymthd.equals(getString(R.string.empty_payment_method))){
			  alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.choose_payment_method), false); 
		  }
		  else
		  {
			  // Reached only when every required field is filled.
			  generatePDF(); 
		  }
		  
    }
	
	private void generatePDF()
	{
		// Declared outside the try so that the catch block can close a document opened before a
		// failure.
		Document document=null;
		try 
		{
	   		   
	        // Must run before the first createHeadings call, which reads this field. The value of
	        // "one" chooses the style: the page background here, the font in initializeFonts and
	        // the text color in createHeadings.
	        sharedpreferences=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
	        int intt=sharedpreferences.getInt("one", 0);
			/**
			 * Creating Document
			 */
			
			Rectangle onePage = new Rectangle(220, 420);
			// The page is 220 by 420 points. Styles 1 and 2 get a colored background and the
			// others get white; a value outside 0 to 9 sets no background.
			if(intt == 0) { onePage.setBackgroundColor(new BaseColor(255, 255, 255)); }
			else if(intt == 1) { onePage.setBackgroundColor(new BaseColor(64, 0, 0)); }
			else if(intt == 2) { onePage.setBackgroundColor(new BaseColor(63, 72, 204)); } // 3F48CC
			else if(intt == 3) { onePage.setBackgroundColor(new BaseColor(255, 255, 255)); }
			else if(intt == 4) { onePage.setBackgroundColor(new BaseColor(255, 255, 255)); }
			else if(intt == 5) { onePage.setBackgroundColor(new BaseColor(255, 255, 255)); }
			else if(intt == 6) { onePage.setBackgroundColor(new BaseColor(255, 255, 255)); }
			else if(intt == 7) { onePage.setBackgroundColor(new BaseColor(255, 255, 255)); }
			else if(intt == 8) { onePage.setBackgroundColor(new BaseColor(255, 255, 255)); }
			else if(intt == 9) { onePage.setBackgroundColor(new BaseColor(255, 255, 255)); }
			
			// With zero margins, every coordinate given to createHeadings is measured from the
			// bottom-left corner of the page, and nothing is reserved at the edges.
			document = new Document(onePage, 0, 0, 0, 0);
			
			
			/**
			 * 
			 * Variables Declaration
			 */
			String prise1=price1.getText().toString();
			String prise2=price2.getText().toString();
			String prise3=price3.getText().toString();
			String prise4=price4.getText().toString();
			
			String Item1=item1.getText().toString();
			String Item2=item2.getText().toString();
			String Item3=item3.getText().toString();
			String Item4=item4.getText().toString();
			
			String citystat=citystate.getText().toString();
			String btmtxt=bottomtext.getText().toString();
			String hotelnm=htlname.getText().toString();
			String hoteladrs=htladrs.getText().toString();
			String hotelphn=htlphn.getText().toString();
			String gestname=guestname.getText().toString();
			String rumno=rumnumb.getText().toString();
			String typrom=typrum.getText().toString();
			
			String cid=cindate.getText().toString();
			String cod=coutdate.getText().toString();
			String non=numofnight.getText().toString();
			String ppn=pricepernight.getText().toString();
			String discrt=discrate.getText().toString();
			
			// Opening the stream replaces any earlier receipt at this path. getInstance must come
			// before document.open, and the direct content used for drawing is taken after it.
			PdfWriter docWriter = PdfWriter.getInstance(document,new FileOutputStream(pdfFile));
		    document.open();

		   
	           //add content to the PDF file
		    PdfContentByte cb = docWriter.getDirectContent();
	
		    // Fonts are loaded before the first text call, because createHeadings draws with bf.
		    initializeFonts();
			
		    try {
				// Any failure in these steps, such as no picked image or an unreadable file, is
				// caught below, and the receipt goes on without a logo. The picture is scaled to
				// 166 by 100 pixels, encoded as PNG and placed at 80,350 at a quarter of that
				// size.
				Bitmap bmp = BitmapFactory.decodeFile(picturepath);
				ByteArrayOutputStream stream  = new ByteArrayOutputStream();
				Bitmap resized = Bitmap.createScaledBitmap(bmp, 166, 100, true);
				resized.compress(Bitmap.CompressFormat.PNG, 100 , stream);
				Image companyLogo = Image.getInstance(stream.toByteArray());
				companyLogo.setAbsolutePosition(80, 350);
				companyLogo.scalePercent(25);
				document.add(companyLogo);
			} catch(Exception e) {
				e.printStackTrace();
			}
		     /**
			 * Creating Headings
			 */
			String tax1=taxname1.getText().toString();
			String tax2=taxname2.getText().toString();
			String rate1=taxrate1.getText().toString();
			String rate2=taxrate2.getText().toString();
			sharedpreferences=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
			// The currency label is added only to the total line; an empty stored value falls back
			// to US dollars.
			String currencytype=sharedpreferences.getString("Ctype", "");
			if(currencytype.equals("")){
				currencytype="USD ($)";
			}
			String date=rdate.getText().toString();
			String time=rtime.getText().toString();
			String rnumb=rcnumb.getText().toString();
		    //Creating Heading
    		
    		
    		
    		
			  createHeadings(cb,10,390,getString(R.string.receipt_no).toUpperCase()+" "+rnumb);
		      // Lines are 10 points apart with an 8-point font, and y falls as the receipt goes
		      // down the page.
		      createHeadings(cb,80,350,hotelnm);
		      createHeadings(cb,80,340,hoteladrs);
		      createHeadings(cb,80,330,citystat);
		      createHeadings(cb,80,320,hotelphn);
		      
		      createHeadings(cb,60,300,getString(R.string.accommodation_receipt).toUpperCase());  
		      createHeadings(cb,8,280,"**************************************"); 
		      
		   
		    		  
		      // Labels start at x 10 and values at x 106, and each pair shares the same baseline.
		      createHeadings(cb,10,265,getString(R.string.date).toUpperCase());		      
		      createHeadings(cb,106,265,date);
		      
		      createHeadings(cb,10,255,getString(R.string.time).toUpperCase());
		      createHeadings(cb,106,255,time);
		      
		      createHeadings(cb,10,245,getString(R.string.guest_name).toUpperCase());
		      createHeadings(cb,106,245,gestname);
		      
		      createHeadings(cb,10,235,getString(R.string.room_no).toUpperCase());
		      createHeadings(cb,106,235,rumno);
		    		   
		     	      
		      createHeadings(cb,10,225,getString(R.string.room_type).toUpperCase());
		      createHeadings(cb,106,225,typrom);
		    
		      
		      createHeadings(cb,10,215,getString(R.string.date_checkin).toUpperCase());
		      createHeadings(cb,106,215,cid);
		      
		      createHeadings(cb,10,205,getString(R.string.date_checkout).toUpperCase());
		      createHeadings(cb,106,205,cod);
		      
		      createHeadings(cb,10,195,getString(R.string.number_night).toUpperCase());
		      createHeadings(cb,106,195,non);
		      
		      createHeadings(cb,10,185,getString(R.string.rate_per_night).toUpperCase());
		      createHeadings(cb,106,185,ppn);
		      		      
		      // Item names start at x 10 and prices at x 175. createHeadings trims its text, so
		      // the leading spaces added to the item names do not indent them.
		      createHeadings(cb,10,165,"Item(s)");
		      createHeadings(cb,175,165,"Price");
		      
		      
		      createHeadings(cb,10,155,"     "+Item1);
		      createHeadings(cb,175,155,prise1);
		      
		      createHeadings(cb,10,145,"     "+Item2);
		      createHeadings(cb,175,145,prise2);
		      
		      createHeadings(cb,10,135,"     "+Item3);
		      createHeadings(cb,175,135,prise3);
		      
		      createHeadings(cb,10,125,"     "+Item4);
		      createHeadings(cb,175,125,prise4);
		      
		      
		
		      // A price that fails to parse, including an empty one, counts as 0.
		      try {
		      sprice1=Float.parseFloat(prise1);
		      } catch(Exception e)
		      {
		    	  sprice1=0;
		      }
		      try
		      {
		      sprice2=Float.parseFloat(prise2);
		      } catch(Exception e)
		      {
		    	  sprice2=0;
		      }
		      try
		      {
		      sprice3=Float.parseFloat(prise3);
		      } catch(Exception e)
		      {
		    	  sprice3=0;
		      }
		      try
		      {
		      sprice4=Float.parseFloat(prise4);
		      }  catch(Exception e)
		      {
		    	  sprice4=0;
		      }
		      // Subtotal is nights times price per night, plus the four item prices. For example,
		      // 2 nights at 50 with items of 10 and 5 gives 115. Nights and price are parsed with
		      // no local catch. printPDF only rejects empty values, so non-numeric text jumps to
		      // the outer catch, which shows that no receipt was made.
		      Float stotal=((Float.parseFloat(non)*Float.parseFloat(ppn)))+sprice1+sprice2+sprice3+sprice4;
		      
		      
		      // Amounts are printed with two decimals in a column starting at x 120.
		      createHeadings(cb,20,105,getString(R.string.subtotal).toUpperCase());
		      createHeadings(cb,120,105,String.format("%.2f",stotal));
		     
		      
		      
		      
		   
		      try
		      {
		    	  dscat=Float.parseFloat(discrt);
		      } catch(Exception e)
		      {
		    	  dscat=0;
		      }
		      // Discount is a percentage of the subtotal. For example, 10 on a subtotal of 115
		      // gives 11.50. Unparseable discount text counts as 0.
		      Float dscnt=(dscat/100)*stotal;
		      
		      // The label repeats the raw discount text; an empty discount field gives an amount
		      // of -0.00.
		      createHeadings(cb,20,95,discrt+"% "+getString(R.string.discount).toUpperCase());
		      createHeadings(cb,120,95,"-"+String.format("%.2f", dscnt));
		      
		         
		      
		      // When both the tax name and the rate are empty, the line holds only spaces, which
		      // trim to nothing.
		      if(tax1.equals("") && rate1.equals("")){
		    	  createHeadings(cb,40,85,"      ");
		      }
		      else
		    	  createHeadings(cb,20,85,tax1+" "+rate1+getString(R.string.tax).toUpperCase());
		      
		      
		      
		      
		      if(tax2.equals("") && rate2.equals("")){
		    	  createHeadings(cb,40,75,"      ");
		      }
		      else
		    	  createHeadings(cb,20,75,tax2+" "+rate2+getString(R.string.tax).toUpperCase());
		     
		      
		      // A rate that fails to parse, including an empty one, counts as 0. The tax line
		      // text above is hidden only when both name and rate are empty.
		      try
		      {
		      ptax1=Float.parseFloat(rate1);
		      } catch (Exception e)
		      {
		    	  ptax1=0;
		      }
		      try
		      {
		      ptax2=Float.parseFloat(rate2);
		      } catch (Exception e)
		      {
		    	  ptax2=0;
		      }
		      // Taxes apply to the discounted amount. For example, a subtotal of 125 with a 20%
		      // discount gives 100, and rates of 8 and 2 then give tax lines of 8.00 and 2.00.
		      Float atotal=stotal-dscnt;
		      Float tottax=ptax1+ptax2;
		      Float tottax1=(ptax1/100)*atotal;
		      Float tottax2=(ptax2/100)*atotal;
		      
		      
		      if(tax1.equals("") && rate1.equals("")){
		    	  createHeadings(cb,120,85,"");
		      }
		      else
		      createHeadings(cb,120,85,"+"+String.format("%.2f",tottax1));
		      
		      
		      if(tax2.equals("") && rate2.equals("")){
		    	  createHeadings(cb,120,75,"");
		    	  
		      }
		      else
		      createHeadings(cb,120,75,"+"+String.format("%.2f",tottax2));
		      
		      // Applies the combined rate to the discounted amount in one step, which equals that
		      // amount plus both tax lines: 100 at rates 8 and 2 gives 110.00.
		      Float total=(atotal)+(atotal*tottax/100);
		      
		      createHeadings(cb,20,65,getString(R.string.total).toUpperCase());
		      // Only the total goes through createHeading, which loads the preferences itself; the
		      // drawing is otherwise the same as in createHeadings.
		      createHeading(cb,120,65,String.format("%.2f",total)+" "+currencytype);
		     
		      
		    createHeadings(cb,30,30,btmtxt);
		    // Free users get two footer lines about the generating app below the bottom text; paid
		    // users get none.
		    if(SharedPref.getInstance().getBooleanPreference("PAID_VERSION", false)){
		
		    }
		   else {
				createHeadings(cb,40,12,getString(R.string.receipt_generated_width));					
				createHeadings(cb,50,4,getString(R.string.receipitish_mobile_app));
			}
		    
			
			// Closing the document finishes the PDF, and only after that do the success steps
			// below run.
			document.close();
		

				} catch (Exception e) {
					e.printStackTrace();
					// The file is released, and a receipt that could not be written is not shown
					// as made.
					try {
						if(document!=null) document.close();
					} catch (Exception ignored) {
					}
					alert.showAlertDialog(HotelActivity.this, getString(R.string.error), getString(R.string.receipt_not_generated), false);
					return;
				}
			
			
		
		
		// OptionsActivity receives the "accomo" marker both in the preference and in the extra.
		SharedPreferences pref = getSharedPreferences("setdrop", MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("setdrive", "accomo");
		   // commit writes synchronously, so the marker is stored before OptionsActivity is
		   // started.
		   edit.commit();
		
		
		Toast.makeText(HotelActivity.this, getString(R.string.receipt_generated), Toast.LENGTH_LONG).show();
		Intent i = new Intent(this, OptionsActivity.class);
		i.putExtra("accomo", "0");
		startActivity(i);
	}
	

	
	/**
	 * Each call draws one line as its own text block. It takes the fill color chosen by "one"
	 * (none is set for values outside 0 to 9), uses bf at 8 points, and places the trimmed text
	 * with its baseline starting at x,y.
	 */
	private void createHeadings(PdfContentByte cb, float x, float y, String text){
		// Uses the field loaded by the caller; a call made before sharedpreferences is assigned
		// throws a NullPointerException.
		int intt=sharedpreferences.getInt("one", 0); 
			 
	        // In any case we need to begin where the text will appear
	         cb.beginText();
	         if(intt == 0) { cb.setColorFill(new BaseColor(0, 0, 0)); }
	         else if(intt == 1) { cb.setColorFill(new BaseColor(139, 131, 134)); }
	         else if(intt == 2) { cb.setColorFill(new BaseColor(147, 112, 219)); }	        
	         else if(intt == 3) { cb.setColorFill(new BaseColor(0, 0, 128)); }
	         else if(intt == 4) { cb.setColorFill(new BaseColor(30,144,255)); }	        
	         else if(intt == 5) { cb.setColorFill(new BaseColor(0,139,69)); }
	         else if(intt == 6) { cb.setColorFill(new BaseColor(139,126,102)); }	        
	         else if(intt == 7) { cb.setColorFill(new BaseColor(41, 36, 33)); }
	         else if(intt == 8) { cb.setColorFill(new BaseColor(238,59,59)); }
	         else if(intt == 9) { cb.setColorFill(new BaseColor(113,113,198)); }
	         cb.setFontAndSize(bf, 8);       
	         cb.setTextMatrix(x,y);
	         cb.showText(text.trim());
	        
	         cb.endText();
	        
	    }
	/**
	 * Draws the same way as createHeadings, but loads the preferences itself, so it does not
	 * depend on the caller having loaded them.
	 */
	private void createHeading(PdfContentByte cb, float x, float y, String text){
		sharedpreferences=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
		int intt=sharedpreferences.getInt("one", 0); 
		 
        // In any case we need to begin where the text will appear
         cb.beginText();
         if(intt == 0) { cb.setColorFill(new BaseColor(0, 0, 0)); }
         else if(intt == 1) { cb.setColorFill(new BaseColor(139, 131, 134)); }
         else if(intt == 2) { cb.setColorFill(new BaseColor(147, 112, 219)); }	        
         else if(intt == 3) { cb.setColorFill(new BaseColor(0, 0, 128)); }
         else if(intt == 4) { cb.setColorFill(new BaseColor(30,144,255)); }	        
         else if(intt == 5) { cb.setColorFill(new BaseColor(0,139,69)); }
         else if(intt == 6) { cb.setColorFill(new BaseColor(139,126,102)); }	        
         else if(intt == 7) { cb.setColorFill(new BaseColor(41, 36, 33)); }
         else if(intt == 8) { cb.setColorFill(new BaseColor(238,59,59)); }
         else if(intt == 9) { cb.setColorFill(new BaseColor(113,113,198)); }
         cb.setFontAndSize(bf, 8);       
         cb.setTextMatrix(x,y);
         cb.showText(text.trim());
        
         cb.endText();
        
    }
	
	/**
	 * True only for storage mounted read-only; onCreate pairs this check with
	 * isExternalStorageAvailable.
	 */
	private static boolean isExternalStorageReadOnly() 
	{
	    String extStorageState = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) 
	    {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * True only when external storage is mounted with read and write access.
	 */
	private static boolean isExternalStorageAvailable(){
	    String extStorageState = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Picks one of ten asset fonts by "one" and embeds it in the PDF with the CP1252 encoding. A
	 * value outside 0 to 9, or a load error, leaves bf as it was, and errors are only printed.
	 */
	private void initializeFonts() {
	    try 
		{
	    	sharedpreferences=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); 
			int intt=sharedpreferences.getInt("one", 0);  
	    	if(intt==0) { bf = BaseFont.createFont("assets/Regular.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==1) { bf = BaseFont.createFont("assets/receipt.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==2) { bf = BaseFont.createFont("assets/dotty.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==3) { bf = BaseFont.createFont("assets/ClubDia.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==4) { bf = BaseFont.createFont("assets/megadeth.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==5) { bf = BaseFont.createFont("assets/8-PM____.TTF", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==6) { bf = BaseFont.createFont("assets/2Dumb.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==7) { bf = BaseFont.createFont("assets/receipt.regular.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==8) { bf = BaseFont.createFont("assets/merchant.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
	    	else if(intt==9) { bf = BaseFont.createFont("assets/Sans_I_Am.ttf", BaseFont.CP1252, BaseFont.EMBEDDED); }
		} 
	    catch(DocumentException e){
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}
			   
	}

	@Override
	public void callBackForDate(String date) {
		// A date that arrives before any click, or for a view other than these three, is dropped.
		if(globalView != null) {
			switch (globalView.getId()) {
				case R.id.EditText10:
					rdate.setText(date);
					break;
				case R.id.editText6:
					cindate.setText(date);
					break;
				case R.id.editText7:
					coutdate.setText(date);
					break;
			}
		}
	}
	
	@Override
	public void callBackForTime(String time) {
		// Always goes to the receipt time field, because that field is the only one that opens the
		// time picker.
		rtime.setText(time);		
	}
}
