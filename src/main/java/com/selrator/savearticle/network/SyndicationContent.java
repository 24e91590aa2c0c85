/*
 * Value object for the external_distribution and search JSON flags, with equals, hashCode and
 * toString all based on both flags.
 */
package com.selrator.savearticle.network;

import com.google.gson.annotations.SerializedName;

public final class SyndicationContent
 {
  @SerializedName("external_distribution")
  public boolean externalDistribution;

  @SerializedName("search")
  public boolean search;

  public String toString() {
    return "SyndicationContent(externalDistribution=" + this.externalDistribution + ", search=" + this.search + ")";
  }

  public int hashCode() {
    int externalDistributionHash = this.externalDistribution ? 1 : 0;
    int searchHash = this.search ? 1 : 0;

    // Each flag counts as 1 or 0, so the four cases hash apart: both true gives 32, only
    // externalDistribution gives 31, only search gives 1, and neither gives 0.
    return externalDistributionHash * 31 + searchHash;
  }

  public boolean equals(Object other) {
    if(this != other) {
      if(other instanceof SyndicationContent) {
        SyndicationContent content = (SyndicationContent)other;
        return this.externalDistribution == content.externalDistribution && this.search == content.search;
      }

      return false;
    } else {
      return true;
    }
  }
}
