/*
 * Converts Play Billing purchases and product details into the app's domain models; an
 * implementation supplies both conversions.
 */
package app.billing2;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.telravex.android.domain.model.subscription.ProductDetailsModel;
import com.telravex.android.domain.model.subscription.PurchaseModel;

public interface SubscriptionMapper {
    PurchaseModel toPurchaseModel(Purchase purchases);

    ProductDetailsModel toProductDetails(ProductDetails productInfo);
}
