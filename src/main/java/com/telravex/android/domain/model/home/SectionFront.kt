/*
 * Maps section strings to fronts; from matches ignoring case, so "Business" gives BUSINESS and
 * unknown strings give null.
 */
package com.telravex.android.domain.model.home

enum class SectionFront(val section: String) {
  HOME("homepage"),
  BUSINESS("business"),
  INVESTING("investing");

  companion object {
    fun from(value: String): SectionFront? {
      return entries.firstOrNull { it.section.equals(value, ignoreCase = true) }
    }
  }
}
