/*
 * Holds a single process-wide event list that starts out empty.
 */
package com.cysarel.app.data.repository

import com.cysarel.app.data.model.Event

object EventCache {
    var events: List<Event> = emptyList()
}
