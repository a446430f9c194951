package com.rentatix.rentatix;

/**
 * Validation code values used by validateInput.
 */
enum ValidationCode 
{
    /**
     * Initial value before any validation has run.
     */
    EX_NONE,
    EX_INVALID_EMAIL,
    EX_INVALID_USERNAME,
    EX_INVALID_PASSWORD,
    EX_INVALID_CONFIRMATION
}
