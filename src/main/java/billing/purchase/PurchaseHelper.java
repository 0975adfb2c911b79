/*
 * Walks the billing library's Purchase list and reads each purchase's product ids, taking the
 * first one. A null list is logged and ends the call at once. A purchase with no product ids is
 * skipped.
 */
package billing.purchase;

import android.support.v4.media.CastHelper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.norritec.ratiocalculator.Myapp;

import java.util.ArrayList;
import java.util.List;

public abstract class PurchaseHelper {
    public static void applyPurchases(Myapp globalVariable, ArrayList purchased_list, List m_purchaseList) {
        if (m_purchaseList == null)  {
            Log.d("ratio_app", "set_buy: m_purchaseList=null");
            return;
        }

        for (int j = 0; j < m_purchaseList.size(); j++) {
            List sku_list = ((Purchase) m_purchaseList.get(j)).getProducts();

            if (sku_list.size() == 0)
                continue;

            // Only the first product id of each purchase is read; any later ids in that purchase
            // are never looked at.
            String sku = (String) sku_list.get(0);
            if (purchased_list.size() > 0) {
                CastHelper.cast(purchased_list.get(0));
                throw null;
            }
        }
        if (purchased_list.size() > 0) {
            CastHelper.cast(purchased_list.get(0));
            StringBuilder sb = new StringBuilder();
            sb.append("sku=");
            throw null;
        }
    }
}
