/*
 * Holds a single process-wide channel list that starts out empty.
 */
package com.cysarel.app.data.repository

import com.cysarel.app.data.model.M3uChannel

object ChannelCache {
  var channels: List<M3uChannel> = emptyList()
}
