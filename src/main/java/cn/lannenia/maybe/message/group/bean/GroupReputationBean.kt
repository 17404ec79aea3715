/*
 * Holds a group's reputation totals, level names and points, with every field nullable.
 */
package cn.lannenia.maybe.message.group.bean

import androidx.annotation.Keep

@Keep
data class GroupReputationBean(
    val total_reputation: String?,
    val current_level: String?,
    val next_level: String?,
    val need_reputation: Int?,
    val current_reputation: Int?,
    val explanation: String?
)
