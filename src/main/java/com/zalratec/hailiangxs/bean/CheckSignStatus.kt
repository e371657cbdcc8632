/*
 * Empty class with no members; only its type carries meaning.
 */
package com.zalratec.hailiangxs.bean

class CheckSignStatus
