/*
 * Maps a label name to a contacts-provider type code and label text, with one shared lookup rule
 * in TypeLabels and one table object per kind of contact data: phone, email, postal address,
 * website, instant messaging, event and relation. Each object passes its known names and its
 * kind's custom code; lookups are exact and case-sensitive.
 */
package label

import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website

/**
 * Turns the host app's label name for a phone, email... into the contacts provider's type code and
 * label text. A known name gives its type and no text; "custom" or an unknown name gives the
 * custom type with the custom label (or, when that is empty, the unknown name itself).
 */
open class TypeLabels(private val types: Map<String, Int>, private val customType: Int) {
    fun toTypeAndLabel(label: String, customLabel: String): Pair<Int, String> {
        val type = types[label]
        // A known name ignores customLabel: PhoneLabels.toTypeAndLabel("mobile", "Cell") gives
        // (Phone.TYPE_MOBILE, "").
        if (type != null) return Pair(type, "")
        // For an unknown name a non-empty custom label wins: ("pet", "Dog") gives (custom, "Dog")
        // and ("pet", "") gives (custom, "pet"), while ("custom", "") gives (custom, "") because
        // "custom" is never used as the text.
        return Pair(customType, if (customLabel.isNotEmpty() || label == "custom") customLabel else label)
    }
}

/**
 * Names are matched exactly, so "Mobile" matches nothing and falls to TYPE_CUSTOM with "Mobile" as
 * its text unless a custom label is given.
 */
object PhoneLabels : TypeLabels(
    mapOf(
        "home" to Phone.TYPE_HOME, "mobile" to Phone.TYPE_MOBILE, "work" to Phone.TYPE_WORK,
        "faxWork" to Phone.TYPE_FAX_WORK, "faxHome" to Phone.TYPE_FAX_HOME, "pager" to Phone.TYPE_PAGER,
        "other" to Phone.TYPE_OTHER, "callback" to Phone.TYPE_CALLBACK, "car" to Phone.TYPE_CAR,
        "companyMain" to Phone.TYPE_COMPANY_MAIN, "isdn" to Phone.TYPE_ISDN, "main" to Phone.TYPE_MAIN,
        "faxOther" to Phone.TYPE_OTHER_FAX, "radio" to Phone.TYPE_RADIO, "telex" to Phone.TYPE_TELEX,
        "ttyTtd" to Phone.TYPE_TTY_TDD, "workMobile" to Phone.TYPE_WORK_MOBILE,
        "workPager" to Phone.TYPE_WORK_PAGER, "assistant" to Phone.TYPE_ASSISTANT, "mms" to Phone.TYPE_MMS,
    ),
    Phone.TYPE_CUSTOM,
)

/**
 * Email knows only four names; "main", for one, is custom here although PhoneLabels knows it.
 */
object EmailLabels : TypeLabels(
    mapOf("home" to Email.TYPE_HOME, "work" to Email.TYPE_WORK, "other" to Email.TYPE_OTHER, "mobile" to Email.TYPE_MOBILE),
    Email.TYPE_CUSTOM,
)

object AddressLabels : TypeLabels(
    mapOf("home" to StructuredPostal.TYPE_HOME, "work" to StructuredPostal.TYPE_WORK, "other" to StructuredPostal.TYPE_OTHER),
    StructuredPostal.TYPE_CUSTOM,
)

object WebsiteLabels : TypeLabels(
    mapOf(
        "homepage" to Website.TYPE_HOMEPAGE, "blog" to Website.TYPE_BLOG, "profile" to Website.TYPE_PROFILE,
        "home" to Website.TYPE_HOME, "work" to Website.TYPE_WORK, "ftp" to Website.TYPE_FTP, "other" to Website.TYPE_OTHER,
    ),
    Website.TYPE_CUSTOM,
)

/** For instant messaging the code is the protocol, and the text its custom name. */
object ImLabels : TypeLabels(
    mapOf(
        "aim" to Im.PROTOCOL_AIM, "msn" to Im.PROTOCOL_MSN, "yahoo" to Im.PROTOCOL_YAHOO, "skype" to Im.PROTOCOL_SKYPE,
        "qq" to Im.PROTOCOL_QQ, "googleTalk" to Im.PROTOCOL_GOOGLE_TALK, "icq" to Im.PROTOCOL_ICQ,
        "jabber" to Im.PROTOCOL_JABBER, "netmeeting" to Im.PROTOCOL_NETMEETING,
    ),
    Im.PROTOCOL_CUSTOM,
)

/**
 * Events know anniversary, birthday and other; "Birthday" with a capital letter is custom.
 */
object EventLabels : TypeLabels(
    mapOf("anniversary" to Event.TYPE_ANNIVERSARY, "birthday" to Event.TYPE_BIRTHDAY, "other" to Event.TYPE_OTHER),
    Event.TYPE_CUSTOM,
)

/**
 * Names are camel-cased, so "referredBy" matches but "referred_by" falls to TYPE_CUSTOM with that
 * text.
 */
object RelationLabels : TypeLabels(
    mapOf(
        "assistant" to Relation.TYPE_ASSISTANT, "brother" to Relation.TYPE_BROTHER, "child" to Relation.TYPE_CHILD,
        "domesticPartner" to Relation.TYPE_DOMESTIC_PARTNER, "father" to Relation.TYPE_FATHER,
        "friend" to Relation.TYPE_FRIEND, "manager" to Relation.TYPE_MANAGER, "mother" to Relation.TYPE_MOTHER,
        "parent" to Relation.TYPE_PARENT, "partner" to Relation.TYPE_PARTNER, "referredBy" to Relation.TYPE_REFERRED_BY,
        "relative" to Relation.TYPE_RELATIVE, "sister" to Relation.TYPE_SISTER, "spouse" to Relation.TYPE_SPOUSE,
    ),
    Relation.TYPE_CUSTOM,
)
