/*
 * Serializable holder for one integer review flag, which starts at 1.
 */
package com.cyvanix.digital.Bean

import java.io.Serializable

class ReviewingBean : Serializable {
    var isReviewing = 1
}
