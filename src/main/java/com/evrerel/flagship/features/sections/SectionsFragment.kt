/*
 * Exposes a sections screen's state as RxJava observables: the active section, the transition
 * progress between sections and the section names, plus a page tap callback.
 */
package com.evrerel.flagship.features.sections

import rx.Observable

interface SectionsFragment {
  fun onPageTapped(position: Int)
  val activeSection: Observable<String>
  val sectionTransitProgress: Observable<SectionTransitEvent>
  val sections: Observable<Collection<String>>

  data class SectionTransitEvent(@JvmField val leftMostSection: String, @JvmField val progress: Float)
}
