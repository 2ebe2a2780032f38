/*
 * Settings read by ImgEngine implementations; zero ids and an empty url count as unset.
 */
package com.cyvanix.digital.imgload

class ImgEngineBuilder {

    var url = ""
    var resourceId: Int = 0
    var isGif = false
    var circle = false
    var radius = 0
    var errorId: Int = 0
    var overSize = 0
    var placeholderId: Int = 0
    var leftTop: Int = 0
    var rightTop: Int = 0
    var leftBottom: Int = 0
    var rightBottom: Int = 0
}
