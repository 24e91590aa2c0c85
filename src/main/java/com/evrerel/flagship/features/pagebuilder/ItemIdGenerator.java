/*
 * Finds where an item sits in a page layout and returns that place as a slash-separated path.
 * Regions are searched in a fixed order: top region, top furniture, right rail, main region,
 * bottom region, bottom furniture. Within each region the items are walked depth first, descending
 * into containers. The first item equal to the target wins, so an item present in two regions gets
 * the path of the earlier one. An item at index 2 inside the container at index 0 of the main
 * region yields "/regionsContainer/mainRegion/items/0/items/2".
 */
package com.evrerel.flagship.features.pagebuilder;

import android.text.TextUtils;

import com.evrerel.flagship.features.sections.model.Container;
import com.evrerel.flagship.features.sections.model.Item;
import com.evrerel.flagship.features.sections.model.PageBuilderAPIResponse;
import com.evrerel.flagship.features.sections.model.Region;
import com.evrerel.flagship.features.sections.model.RegionsContainer;

import java.util.List;

public class ItemIdGenerator {
    public final PageBuilderAPIResponse layout;

    public ItemIdGenerator(PageBuilderAPIResponse layout) {
        this.layout = layout;
    }

    public String getItemId(Item item) {
        // A null item maps to an empty string, while an item found nowhere maps to null.
        if (item == null) {
            return "";
        }
        // The layout is expected to have a regions container, since it is read without a null
        // check.
        RegionsContainer regionsContainer = this.layout.getRegionsContainer();
        // An empty parent makes this "/regionsContainer", giving every path a leading slash.
        String regionsContainerId = makePath("", "regionsContainer");
        String topRegionId = findItemInRegion(regionsContainer.getTopRegion(), makePath(regionsContainerId, "topRegion"), item);
        if (!TextUtils.isEmpty(topRegionId)) {
            return topRegionId;
        }
        String topFurnitureId = findItemInRegion(regionsContainer.getTopFurniture(), makePath(regionsContainerId, "topFurniture"), item);
        if (!TextUtils.isEmpty(topFurnitureId)) {
            return topFurnitureId;
        }
        String rightRailId = findItemInRegion(regionsContainer.getRightRail(), makePath(regionsContainerId, "rightRail"), item);
        if (!TextUtils.isEmpty(rightRailId)) {
            return rightRailId;
        }
        String mainRegionId = findItemInRegion(regionsContainer.getMainRegion(), makePath(regionsContainerId, "mainRegion"), item);
        if (!TextUtils.isEmpty(mainRegionId)) {
            return mainRegionId;
        }
        String bottomRegionId = findItemInRegion(regionsContainer.getBottomRegion(), makePath(regionsContainerId, "bottomRegion"), item);
        if (!TextUtils.isEmpty(bottomRegionId)) {
            return bottomRegionId;
        }
        String bottomFurnitureId = findItemInRegion(regionsContainer.getBottomFurniture(), makePath(regionsContainerId, "bottomFurniture"), item);
        if (!TextUtils.isEmpty(bottomFurnitureId)) {
            return bottomFurnitureId;
        }
        return null;
    }

    public final String findItemInRegion(Region region, String path, Item item) {
        if (region == null) {
            return null;
        }
        // Missing regions and item lists give null, which the callers treat like no match.
        return findItem(region.getItems(), path, item);
    }

    public final String findItem(List<Item> items, String path, Item item) {
        if (items == null) {
            return null;
        }
        String id = makePath(path, "items");
        for (int i = 0; i < items.size(); i++) {
            Item currentItem = items.get(i);
            // Matching uses equals, and a container is compared before its children, so a
            // container equal to the target returns its own path.
            if (item.equals(currentItem)) {
                return makePath(id, "" + i);
            }
            if (currentItem instanceof Container) {
                // The nested search continues under the container's own index path; an empty
                // result keeps the loop going with the next sibling.
                String foundItem = findItem(((Container) currentItem).getItems(), makePath(id, "" + i), item);
                if (!TextUtils.isEmpty(foundItem)) {
                    return foundItem;
                }
            }
        }
        return null;
    }

    public final String makePath(String parent, String child) {
        return parent + "/" + child;
    }
}
