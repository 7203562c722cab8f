/*
 * Hashes the UTF-8 bytes. %02x pads each byte, including negative ones, to two digits, so the
 * result is always 32 characters.
 */
package com.ixtero.base.utils

import java.security.MessageDigest

/**
 * MD5 摘要（小写十六进制）
 */
class MD5Util {
    companion object {
        fun getMD5(s: String): String =
            MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
    }
}
