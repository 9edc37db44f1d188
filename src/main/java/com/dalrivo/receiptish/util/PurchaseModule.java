/*
 * Wraps Google Play in-app billing through IabHelper for one full-version product. setUpPurchase
 * creates the helper and, once setup succeeds, registers the SKU and queries the inventory;
 * purchaseProduct launches the purchase flow; restoreProduct queries the inventory again after a
 * delay. An owned or newly bought full version is recorded by setting the PAID_VERSION preference
 * to true. A single shared instance is kept, and its static context and activity are used for
 * dialogs, progress and launching the flow. setUpPurchase must succeed first, since
 * purchaseProduct needs the SKU list and restoreProduct needs the helper.
 */
package com.dalrivo.receiptish.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.dalrivo.receiptish.activity.BaseActivity;

import java.util.ArrayList;

public class PurchaseModule {

    public IabHelper billingHelper;
    private static final String TAG = "com.dalrivo.receiptish.inappbilling";
    /**
     * This request code is passed to launchPurchaseFlow to tag the purchase activity's result.
     */
    private static final int RC_REQUEST = 111111;
    private static Context context;
    private static BaseActivity activity;
    private final ArrayList<String> inAppSkuList = new ArrayList<>();
    /**
     * Reset to false when a purchase starts and set to true only when a full-version purchase
     * completes.
     */
    public boolean isAppFullPurchase = false;
    /**
     * Becomes true once an inventory query finds the full-version purchase; nothing in this class
     * sets it back to false.
     */
    boolean isRestoring = false;
    /**
     * Marks that the pending inventory query came from restoreProduct, so only that query shows a
     * result dialog.
     */
    private boolean isRestore = false;
    private static PurchaseModule purchaseModule;

    /**
     * The instance is created lazily, but the context and activity are replaced on every call, so
     * the latest caller's are the ones used.
     */
    public static PurchaseModule getInstance(Context cxt, BaseActivity ac) {
        context = cxt;
        activity = ac;
        if (purchaseModule == null) {
            purchaseModule = new PurchaseModule();
        }
        return purchaseModule;
    }

    /**
     * One listener serves both the query that runs after setup and the query that restoreProduct
     * starts.
     */
    IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {

            if (billingHelper == null) return;

            if (result.isFailure()) return;

            Purchase fullAppPurchase = inv.getPurchase(AppProperties.APP_FULL_VERSION);

            if (fullAppPurchase != null) {
                System.out.println("Order ID::" + fullAppPurchase.getOrderId());
                System.out.println("SKU ID::" + fullAppPurchase.getSku());
                // SharedPref is initialized with the context before the paid flag is written.
                SharedPref.getInstance().Initialize(PurchaseModule.context);
                SharedPref.getInstance().setBooleanPreference(AppConstant.PAID_VERSION, true);
                isRestoring = true;
            }

            SAProgress.getInstance().hide();

            // The flag is cleared before the dialog is shown, so a later query that is not a
            // restore shows nothing.
            if (isRestore) {
                isRestore = false;
                if (isRestoring) {
                    SAAlert.showDialog(context, "Success", "Your plan restored successfully.");
                } else {
                    SAAlert.showDialog(context, "Success", "You have not purchased product.");
                }
            }
        }
    };

    /**
     * Does nothing until setup has succeeded, because only a successful setup adds the SKU to the
     * list.
     */
    public void purchaseProduct() {

        if (inAppSkuList.size() > 0) {

            String fullAppPurchaseItem = inAppSkuList.get(0);

            try {
                // flagEndAsync clears the helper's in-progress marker so a new flow can start; any
                // exception here is logged and ignored.
                if (billingHelper != null)
                    billingHelper.flagEndAsync();

            } catch (Exception e) {
                e.printStackTrace();
            }

            processPurchase(fullAppPurchaseItem);
        }
    }

    /**
     * A helper is built only while the SKU list is empty, so calls after a successful setup do
     * nothing, while a failed setup leaves the list empty and can be retried.
     */
    public void setUpPurchase() {

        if (inAppSkuList != null)
            if (inAppSkuList.size() <= 0) {

                billingHelper = new IabHelper(context, AppProperties.BASE_64_KEY);

                billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (result.isSuccess()) {
                            inAppSkuList.add(AppProperties.APP_FULL_VERSION);
                            dealWithIABSetupSuccess();
                        } else {
                            SAProgress.getInstance().hide();
                        }
                    }
                });
            }
    }

    private void dealWithIABSetupSuccess() {
        if (billingHelper != null) {
            // The true argument asks the query to include product details for the listed SKUs.
            billingHelper.queryInventoryAsync(true, inAppSkuList, mQueryInventoryFinishedListener);
        } else {
            setUpPurchase();
        }
    }

    /**
     * Checks the network, shows progress, then queries the inventory 1500 ms later; if there is no
     * helper, it only hides the progress.
     */
    public void restoreProduct() {

        if (!isNetworkAvailable()) {
            SAAlert.showDialog(context, "Error", "Internet connection is required");
            return;
        }
        SAProgress.getInstance().showProgress(context, "Restoring Product");

        // Query the inventory after a short delay
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                SAProgress.getInstance().hide();
                if (billingHelper != null) {
                    isRestore = true;
                    billingHelper.queryInventoryAsync(true, inAppSkuList, mQueryInventoryFinishedListener);
                }

            }
        }, 1500);

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null, which reports false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void processPurchase(String SkuItem) {

        if (billingHelper != null)
            if (SkuItem.equals(AppProperties.APP_FULL_VERSION)) {
                SAProgress.getInstance().showProgress(context, "Loading..");
                isAppFullPurchase = false;
                billingHelper.launchPurchaseFlow(activity, SkuItem, RC_REQUEST, mPurchaseFinishedListener);
            }
    }

    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // A null purchase skips straight to hiding the progress.
            if (purchase != null) {

                if (billingHelper == null) {
                    SAProgress.getInstance().hide();
                    return;
                }

                if (result.isFailure()) {
                    SAProgress.getInstance().hide();
                    return;
                }

                String sSKU = purchase.getSku();
                if (sSKU.equals(AppProperties.APP_FULL_VERSION)) {
                    SharedPref.getInstance().Initialize(PurchaseModule.context);
                    SharedPref.getInstance().setBooleanPreference(AppConstant.PAID_VERSION, true);

                    SAProgress.getInstance().hide();
                    isAppFullPurchase = true;
                }

            }

            SAProgress.getInstance().hide();
        }
    };
}
