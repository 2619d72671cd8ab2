/*
 * Joins the call and page-progress callbacks into one controller contract.
 */
package kz.albevo.paymentbill.presentation.controller

interface PaymentBillWebViewController : CallController, ProgressController
