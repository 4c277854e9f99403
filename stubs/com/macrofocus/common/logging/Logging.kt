// Stand-in for the com.macrofocus.common library, which no registry serves: logs through java.util.logging.
package com.macrofocus.common.logging

import java.util.logging.Level
import java.util.logging.Logger

class Logging private constructor() {
    private val logger = Logger.getLogger(Logging::class.java.name)

    fun process(e: Throwable) {
        logger.log(Level.WARNING, e.message, e)
    }

    companion object {
        private val instance = Logging()

        fun getInstance(): Logging = instance
    }
}
