package com.telravex.android.ui.state.home
