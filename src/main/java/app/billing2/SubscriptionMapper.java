package app.billing2;

import com.android.billingclient.api.Purchase;
import com.telravex.android.domain.model.subscription.ProductDetailsModel;
import com.telravex.android.domain.model.subscription.PurchaseModel;

import billing.ProductInfo;

/**
 * Converts billing-library purchase and product types into their domain models.
 */
public interface SubscriptionMapper {
    PurchaseModel toPurchaseModel(Purchase purchases);

    ProductDetailsModel toProductDetails(ProductInfo productInfo);
}
