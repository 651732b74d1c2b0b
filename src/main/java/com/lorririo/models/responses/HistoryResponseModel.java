/*
 * Declares no fields, no methods and no superclass other than Object, so it carries no data.
 */
package com.lorririo.models.responses;

public class HistoryResponseModel
{
}
