/*
 * Host interface that adds page selection to GemsHost.
 */
package com.meldelix.gems;

public interface GemsL2PHost extends GemsHost {
  void setCurrentPage(int position);
}
