/*
 * Declares an empty class whose instances hold no data beyond their type.
 */
package com.zalratec.hailiangxs.bean

class RefreshAddressEvent
