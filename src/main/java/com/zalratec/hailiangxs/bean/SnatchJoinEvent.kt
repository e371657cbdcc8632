package com.zalratec.hailiangxs.bean

/**
 * Carries no payload, so instances differ only by reference identity.
 */
class SnatchJoinEvent
