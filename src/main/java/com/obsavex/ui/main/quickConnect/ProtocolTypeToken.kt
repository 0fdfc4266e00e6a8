package com.obsavex.ui.main.quickConnect

import com.lorrovia.core.models.Protocol
import com.google.common.reflect.TypeToken

/** Captures the List<Protocol> type at runtime. */
internal class ProtocolTypeToken : TypeToken<List<Protocol>>()
