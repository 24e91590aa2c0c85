package com.raltanor.video.model

import androidx.annotation.Keep

/**
 * A virtual channel that VirtualChannelService fetches by uuid. No file reads its fields, so it declares none; Moshi reads it by reflection.
 */
@Keep
class TalmeRexStreamVirtualChannel
