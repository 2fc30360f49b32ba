package com.selnenia.example;

/**
 * A second class of the example suite: the same login, with rows of its own in data/LoginData.xml
 */
public class AdminLoginTest extends LoginTest {
}
