package com.valtatra.app

import androidx.appcompat.app.AppCompatActivity

class HowToPlay : AppCompatActivity()
