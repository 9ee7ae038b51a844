/*
 * decrypt turns the domain-list file's text back into plain text with the fixed key.
 */
package security

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Key of the domain-list file, which is AES (ECB, PKCS#5 padding) over UTF-8 text, written as Base64. */
const val DOMAIN_LIST_KEY = "domain-list-key!"

fun decrypt(text: String): String {
    val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(DOMAIN_LIST_KEY.toByteArray(), "AES"))
    // The MIME decoder skips line breaks and trim drops outer whitespace; a wrong key or damaged
    // data throws, usually BadPaddingException.
    return String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), Charsets.UTF_8)
}
