/*
 * Starts a contacts-related activity for a channel call and keeps the caller's callback until the
 * result comes back. launch branches on the mode fixed at construction. Mode 0 builds an insert
 * intent prefilled with the contact's data rows, mode 1 opens an existing contact by id, mode 2
 * posts a RunnableTask, and every other mode posts a BackgroundTask that carries the requested
 * sound type. Each branch needs activityHolder to be an ActivityHolderImpl with an activity, and
 * without one the callback fails at once. ActivityResultHandler later takes and clears
 * pendingCallback when a result with this launcher's requestCode arrives.
 */
package app.contacts

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract

import actions.ActivityStartTask

import host.ActivityHolder

import channel.MethodResult as ResultCallback

import engine.ActivityHolderImpl

import app.task2.BackgroundTask

import label.AddressLabels
import label.EmailLabels
import label.EventLabels
import label.ImLabels
import label.PhoneLabels
import label.RelationLabels
import label.WebsiteLabels

import launcher.BaseLauncher

import mapper.ContactMapper

import plugin.CallArguments

import app.task.RunnableTask

import util.ContentValuesUtils

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ExecutorService

class ContactLauncher(
    context: Context,
    executor: ExecutorService,
    val mode: Int
) : BaseLauncher(context, executor) {

    /**
     * Set from outside before launch and cast to ActivityHolderImpl to reach its activity. A null
     * holder or activity makes launch fail with "No activity available".
     */
    var activityHolder: ActivityHolder? = null
    /**
     * Only one call can wait at a time, and a new launch replaces the stored callback.
     */
    var pendingCallback: ResultCallback? = null
    // One code per launcher (from its mode), so each result handler takes only its own results.
    var requestCode: Int = 7400 + mode

    override fun launch(args: CallArguments, callback: ResultCallback) {
        // Work that touches the activity is posted through this handler rather than run here.
        val mainHandler = handler

        when (mode) {
            0 -> {
                // The optional "contact" argument is a loosely typed map. When it is absent, no
                // prefill extra is added.
                val contactMap = args.get("contact") as Map<*, *>?
                val prefillContact = if (contactMap != null) {
                    // Only entries with String keys are kept.
                    val dartMap = contactMap.entries.mapNotNull { entry ->
                        (entry.key as? String)?.let { key -> Pair(key, entry.value) }
                    }.toMap()
                    ContactMapper.fromPairs(dartMap)
                } else {
                    null
                }

                // ACTION_INSERT with the contacts content type asks for a new-contact screen.
                // Prefilled rows travel in the "data" extra built below, one ContentValues per
                // data row.
                val intent = Intent(Intent.ACTION_INSERT).apply {
                    type = ContactsContract.Contacts.CONTENT_TYPE

                    if (prefillContact != null) {
                        val cvList = ArrayList<ContentValues>()

                        // Every name part goes into one StructuredName row, each part under its
                        // own data column key.
                        val name = prefillContact.name
                        if (name != null) {
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                            ContentValuesUtils.putString("data4", name.prefix, cv)
                            ContentValuesUtils.putString("data2", name.first, cv)
                            ContentValuesUtils.putString("data5", name.middle, cv)
                            ContentValuesUtils.putString("data3", name.last, cv)
                            ContentValuesUtils.putString("data6", name.suffix, cv)
                            ContentValuesUtils.putString("data7", name.firstPhonetic, cv)
                            ContentValuesUtils.putString("data8", name.middlePhonetic, cv)
                            ContentValuesUtils.putString("data9", name.lastPhonetic, cv)
                            // MIMETYPE alone makes the size 1, so the row is kept only if at least
                            // one name part was put.
                            if (cv.size() > 1) cvList.add(cv)
                        }

                        for (phone in prefillContact.phones) {
                            // toTypeAndLabel maps the label name and custom label to a type code
                            // and label text, which putType writes. Phones, emails and relations
                            // pass 0 as its last argument, while addresses and websites pass null.
                            val (typeCode, typeLabel) = PhoneLabels.toTypeAndLabel(phone.label.label, phone.label.customLabel)
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            cv.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.number)
                            ContentValuesUtils.putType(cv, typeCode, typeLabel, 0)
                            cvList.add(cv)
                        }

                        for (email in prefillContact.emails) {
                            val (typeCode, typeLabel) = EmailLabels.toTypeAndLabel(email.label.label, email.label.customLabel)
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            cv.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email.address)
                            ContentValuesUtils.putType(cv, typeCode, typeLabel, 0)
                            cvList.add(cv)
                        }

                        for (addr in prefillContact.addresses) {
                            // An address is only added when at least one of its fields has text.
                            val hasValue = listOf(addr.address, addr.street, addr.city, addr.state, addr.postalCode, addr.country, addr.pobox, addr.neighborhood)
                                .any { it != null && !it.isBlank() }
                            if (!hasValue) continue

                            // Addresses with no text in any field never reach this point, so no
                            // empty postal row is built.
                            val (typeCode, typeLabel) = AddressLabels.toTypeAndLabel(addr.label.label, addr.label.customLabel)
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                            ContentValuesUtils.putString("data1", addr.address, cv)
                            ContentValuesUtils.putString("data4", addr.street, cv)
                            ContentValuesUtils.putString("data5", addr.pobox, cv)
                            ContentValuesUtils.putString("data6", addr.neighborhood, cv)
                            ContentValuesUtils.putString("data7", addr.city, cv)
                            ContentValuesUtils.putString("data8", addr.state, cv)
                            ContentValuesUtils.putString("data9", addr.postalCode, cv)
                            ContentValuesUtils.putString("data10", addr.country, cv)
                            ContentValuesUtils.putType(cv, typeCode, typeLabel, null)
                            cvList.add(cv)
                        }

                        for (org in prefillContact.organizations) {
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.Organization.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                            ContentValuesUtils.putString(ContactsContract.CommonDataKinds.Organization.COMPANY, org.company, cv)
                            ContentValuesUtils.putString(ContactsContract.CommonDataKinds.Organization.TITLE, org.title, cv)
                            ContentValuesUtils.putString(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, org.department, cv)
                            ContentValuesUtils.putString(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME, org.phoneticName, cv)
                            ContentValuesUtils.putString(ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION, org.jobDescription, cv)
                            ContentValuesUtils.putString(ContactsContract.CommonDataKinds.Organization.SYMBOL, org.symbol, cv)
                            ContentValuesUtils.putString(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION, org.officeLocation, cv)
                            // Same size check as the name row: an organization with no field set
                            // is dropped.
                            if (cv.size() > 1) cvList.add(cv)
                        }

                        for (website in prefillContact.websites) {
                            // Websites with an empty URL are skipped.
                            if (!website.url.isNotEmpty()) continue
                            val (typeCode, typeLabel) = WebsiteLabels.toTypeAndLabel(website.label.label, website.label.customLabel)
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.Website.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                            cv.put(ContactsContract.CommonDataKinds.Website.URL, website.url)
                            ContentValuesUtils.putType(cv, typeCode, typeLabel, null)
                            cvList.add(cv)
                        }

                        for (im in prefillContact.imAccounts) {
                            // IM accounts with an empty user name are skipped.
                            if (!im.userName.isNotEmpty()) continue
                            val (typeCode, typeLabel) = ImLabels.toTypeAndLabel(im.label.label, im.label.customLabel)
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.Im.MIMETYPE, ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
                            cv.put(ContactsContract.CommonDataKinds.Im.DATA, im.userName)
                            // For IM rows the type code and label go into the protocol columns
                            // instead of going through putType.
                            cv.put(ContactsContract.CommonDataKinds.Im.PROTOCOL, typeCode)
                            cv.put(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL, typeLabel)
                            cvList.add(cv)
                        }

                        for (event in prefillContact.events) {
                            // Events without a year use the "--MM-dd" form.
                            val dateStr = if (event.year != null) {
                                // Example: year 1990, month 3, day 7 gives "1990-03-07", and the
                                // same event without a year gives "--03-07". Locale.US keeps the
                                // digits ASCII.
                                String.format(Locale.US, "%04d-%02d-%02d", event.year, event.month, event.day)
                            } else {
                                String.format(Locale.US, "--%02d-%02d", event.month, event.day)
                            }
                            val (typeCode, typeLabel) = EventLabels.toTypeAndLabel(event.label.label, event.label.customLabel)
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.Event.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                            cv.put(ContactsContract.CommonDataKinds.Event.START_DATE, dateStr)
                            cv.put(ContactsContract.CommonDataKinds.Event.TYPE, typeCode)
                            // The custom label is written only for type code 0 with non-empty
                            // text, and other codes store the type alone.
                            if (typeCode == 0 && typeLabel.isNotEmpty()) {
                                cv.put(ContactsContract.CommonDataKinds.Event.LABEL, typeLabel)
                            }
                            cvList.add(cv)
                        }

                        for (relation in prefillContact.relations) {
                            val (typeCode, typeLabel) = RelationLabels.toTypeAndLabel(relation.label.label, relation.label.customLabel)
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.Relation.MIMETYPE, ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)
                            cv.put(ContactsContract.CommonDataKinds.Relation.NAME, relation.name)
                            ContentValuesUtils.putType(cv, typeCode, typeLabel, 0)
                            cvList.add(cv)
                        }

                        // Notes with empty text are filtered out before any row is built.
                        for (note in prefillContact.notes.filter { it.note.isNotEmpty() }) {
                            val cv = ContentValues()
                            cv.put(ContactsContract.CommonDataKinds.Note.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
                            cv.put(ContactsContract.CommonDataKinds.Note.NOTE, note.note)
                            cvList.add(cv)
                        }

                        // The extra is left off when no row was built, so a contact with no usable
                        // fields opens the same as no contact.
                        if (cvList.isNotEmpty()) {
                            putParcelableArrayListExtra("data", cvList)
                        }
                    }
                }

                // The holder is read at launch time, so a holder set after construction is still
                // seen.
                val activity = (activityHolder as ActivityHolderImpl?)?.activity as Activity?
                if (activity != null) {
                    // The callback is stored before posting, so it is in place when the result
                    // handler looks for it.
                    pendingCallback = callback
                    mainHandler.post(ActivityStartTask(activity, intent, this@ContactLauncher, 3))
                } else {
                    fail(callback, "No activity available")
                }
            }

            1 -> {
                // A missing or non-String contactId throws on this cast. A non-numeric value such
                // as "abc" makes toLongOrNull return null, and the call fails with "Invalid
                // contactId".
                val contactId = args.get("contactId") as String
                val id = contactId.toLongOrNull()
                if (id == null) {
                    fail(callback, "Invalid contactId")
                    return
                }
                // The id is appended to the contacts content URI, so 42 gives a URI ending in /42,
                // and that URI is what this mode passes to the start task.
                val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id)
                if (uri == null) {
                    fail(callback, "Invalid contactId")
                    return
                }
                val activity = (activityHolder as ActivityHolderImpl?)?.activity as Activity?
                if (activity != null) {
                    pendingCallback = callback
                    mainHandler.post(ActivityStartTask(activity, uri, this@ContactLauncher, 4))
                } else {
                    fail(callback, "No activity available")
                }
            }

            2 -> {
                val activity = (activityHolder as ActivityHolderImpl?)?.activity as Activity?
                if (activity != null) {
                    pendingCallback = callback
                    // This mode builds no intent: the RunnableTask gets only the activity and this
                    // launcher.
                    mainHandler.post(RunnableTask(activity, this@ContactLauncher, 24))
                } else {
                    fail(callback, "No activity available")
                }
            }

            else -> {
                val activity = (activityHolder as ActivityHolderImpl?)?.activity as Activity?
                if (activity != null) {
                    // The "type" argument is read only after an activity is found. The whole args
                    // object also goes to the task with it.
                    val soundType = args.get("type") as String
                    pendingCallback = callback
                    mainHandler.post(BackgroundTask(activity, this@ContactLauncher, soundType, args, 3))
                } else {
                    fail(callback, "No activity available")
                }
            }
        }
    }
}
