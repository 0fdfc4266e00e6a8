package unnamed

/** One onboarding slide: its picture, the text under it and its title. */
class IntroSlide(val image: Int, val text: String, val title: String)
