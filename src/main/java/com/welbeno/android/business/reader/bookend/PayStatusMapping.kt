package com.welbeno.android.business.reader.bookend
