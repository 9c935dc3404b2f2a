/*
 * Encrypts a string with a fixed RSA public key stored as Base64-encoded X.509 data, using PKCS#1
 * v1.5 padding, and returns the ciphertext as unwrapped Base64. Any exception is printed and
 * turned into an empty string.
 */
package com.renmeria.lib_common.util

import android.util.Base64

import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

object RSAUtil {
    private const val publicKey =
        "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlhKT6nWNZO1jPSa1Lr/b/qdGcN9GijDHe0I3UmQPRHX2jo+BamP6oRs5LLwV9W2fcWcEfSOKFs8g/vwzPnPzpzeaxPzgdKJIhzsS0ZjnhzpUH2dlbNyCptIYwL1CnJUtWzSOT+E7/jgpZa1id6FBgtLyU2x9yuPO3NTJ86CVMpkVs1eg0FSYQfwGbeTtCZXn1XA6/OhpBDtmHgiCVvPIdUKQ+K/6WBl9Iq3q7vWluNcg/JDCaDFv6N58zRC8QQra6VZiUGgJBMsEPiE+QUMDiDAl1sg/Ce472FXk9DRCn2idlOz7D08dhkLc7M/Xd7dsJ/7Ed+oGsJZPYCdL6yRn5wIDAQAB"


    fun encrypt(content: String): String {
        return try {
            // The key is decoded and parsed again on every call; nothing is cached.
            val keyBytes = Base64.decode(publicKey, Base64.DEFAULT)
            val keySpec = X509EncodedKeySpec(keyBytes)
            val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
            val publicK: RSAPublicKey = keyFactory.generatePublic(keySpec) as RSAPublicKey
            val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            // 公钥加密
            cipher.init(Cipher.ENCRYPT_MODE, publicK)
            // Kotlin encodes as UTF-8; with PKCS#1 padding the input may be at most the modulus
            // length in bytes minus 11, and longer input throws in doFinal and yields "".
            val data = content.toByteArray()
            //doFinal()：加密或解密数据
            val encryptByte = cipher.doFinal(data)
            // NO_WRAP keeps the output on a single line.
            Base64.encodeToString(encryptByte, Base64.NO_WRAP)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ""
        }.replace("\\n", "")
    }
}
