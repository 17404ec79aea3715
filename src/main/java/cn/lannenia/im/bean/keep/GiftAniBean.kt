/*
 * Animation URL and type; isSVGA is true only for type "SVGA".
 */
package cn.lannenia.im.bean.keep

data class GiftAniBean(
        val ani_url: String?,
        val ani_type: String?
) {
    fun isSVGA(): Boolean {
        return "SVGA" == ani_type
    }
}
